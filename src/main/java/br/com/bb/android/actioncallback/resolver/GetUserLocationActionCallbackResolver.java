/*
 * Creates a GetUserLocationActionCallback for a BaseFragmentContainerActivity or a
 * BaseExternalContainerFragmentActivity and binds the context afterwards through
 * updateContextActivity. The action string is ignored, and other contexts are refused.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.GetUserLocationActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class GetUserLocationActionCallbackResolver extends ActionCallbackResolver {

    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {
        final ActionCallback<?, ?> callback;
        if (activity instanceof BaseFragmentContainerActivity) {
            // The callback is constructed without an activity, so the updateContextActivity call
            // that follows is what gives it one; the cast fixes the activity type parameter for
            // that call.
            callback = new GetUserLocationActionCallback();
            ((ActionCallback<?, BaseFragmentContainerActivity>) callback).updateContextActivity((BaseFragmentContainerActivity) activity);
        } else  if (activity instanceof BaseExternalContainerFragmentActivity) {
            callback = new GetUserLocationActionCallback();
            ((ActionCallback<?, BaseExternalContainerFragmentActivity>) callback).updateContextActivity((BaseExternalContainerFragmentActivity) activity);
        } else {
            // Every other context throws an IllegalArgumentException naming it through toString.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }
        return callback;
    }
}
