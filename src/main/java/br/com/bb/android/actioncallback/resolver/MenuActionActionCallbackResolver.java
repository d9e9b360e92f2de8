/*
 * Resolves a menu action to a MarkAsReadActionCallback, accepting only fragment-container and
 * React Native activities.
 */
package br.com.bb.android.actioncallback.resolver;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.actioncallback.MarkAsReadActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class MenuActionActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        // Both accepted types are cast to Activity, which the callback constructor takes. Other
        // contexts throw IllegalArgumentException, and a null one throws NullPointerException from
        // toString().
        if(currentActivity instanceof BaseFragmentContainerActivity || currentActivity instanceof ReactNativeActivity) {
            return new MarkAsReadActionCallback((Activity)currentActivity);
        } else {
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
	}

}
