/*
 * Logs a Firebase Analytics event named after the screen, with the same name as its ScreenName
 * parameter, on a new thread for each call.
 */
package br.com.bb.android.api.analytics

import android.content.Context
import android.os.Bundle
import br.com.bb.android.api.BaseActivity

fun sendScreenGoogleAnalytics(screenName: String, context: Context) {
    var t = Thread(Runnable {
        val bundle = Bundle()
        bundle.putString( "ScreenName", screenName)
        BaseActivity.getFirebaseAnalytics(context).logEvent(screenName, bundle)
    })
    t.start()
}
