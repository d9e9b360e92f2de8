/*
 * Forwards device authorization intents to React Native. sendEvent checks the intent action, and
 * on a match the intent extras are copied into a map and emitted as a PerformAppToAppAuth event. A
 * null intent, a missing action or any other action is ignored.
 */
package br.com.bb.android.apptoapp

import android.content.Intent
import br.com.bb.android.reactnative.beans.RNEvent
import br.com.bb.android.reactnative.nativemodules.BBRNEventEmitter

object AppToAppEventSender {

    private val APP_TO_APP_EVENT: String = "PerformAppToAppAuth"
    private val DEVICE_AUTHORIZATION_ACTION: String = "br.com.bb.android.intent.action.DEVICE_AUTHORIZATION"

    private fun sendAppToAppEvent(intent: Intent) {
        // Missing string extras become empty strings and missing int extras become 0, so the map
        // always holds all five keys.
        val mci = intent.getStringExtra("mci") ?: ""
        val holder = intent.getIntExtra("holder", 0)
        val deviceId = intent.getStringExtra("deviceId") ?: ""
        val deviceType = intent.getIntExtra("deviceType", 0)
        val appName = intent.getStringExtra("appName") ?: ""

        val eventData = hashMapOf<String, Any>(
            Pair("mci", mci),
            Pair("holder", holder),
            Pair("deviceId", deviceId),
            Pair("deviceType", deviceType),
            Pair("appName", appName)
        )
        // The shared emitter, if there is one, is marked not ready before the event goes out. With
        // no instance this step is skipped, but the event is still sent.
        BBRNEventEmitter.SharedInstance()?.setIsReadyToReceive(false)
        BBRNEventEmitter.sendEvent(RNEvent(APP_TO_APP_EVENT, eventData))
    }

    fun sendEvent(intent: Intent?) {
        intent?.let {
            it.action?.let {
                if (it == DEVICE_AUTHORIZATION_ACTION) sendAppToAppEvent(intent)
            }
        }
    }

}
