/*
 * Chooses the callback for an action from the type of the context alone; the action string is not
 * read. Only a ReactNativeActivity is accepted, and it gets an ActionBundleActionCallback bound to
 * it.
 */
package br.com.bb.android.actioncallback.resolver;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.actioncallback.ActionBundleActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.reactnative.ReactNativeActivity;

public class ActionBundleActionCallbackResolver extends ActionCallbackResolver {
    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {
        if (activity instanceof ReactNativeActivity) {
            return new ActionBundleActionCallback((Activity) activity);
        } else {
            // Other contexts fail with an IllegalArgumentException whose message has the context's
            // toString in place of {0}.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }
    }
}
