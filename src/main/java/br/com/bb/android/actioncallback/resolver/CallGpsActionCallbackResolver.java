/*
 * Returns a CallGpsActionCallback bound to the context when it is a BaseFragmentContainerActivity
 * or a BaseExternalContainerFragmentActivity. The callback starts without an activity and gets the
 * context through updateContextActivity. The action string plays no part.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.CallGpsActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class CallGpsActionCallbackResolver extends ActionCallbackResolver {
    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {
        ActionCallback<?, ?> callback;
        if (activity instanceof BaseFragmentContainerActivity) {
            callback = new CallGpsActionCallback();
            ((ActionCallback) callback).updateContextActivity((BaseFragmentContainerActivity) activity);

        } else if (activity instanceof BaseExternalContainerFragmentActivity) {
            callback = new CallGpsActionCallback();
            ((ActionCallback) callback).updateContextActivity((BaseExternalContainerFragmentActivity) activity);
        } else {
            // Any other context ends in an IllegalArgumentException carrying its toString in the
            // message.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }

        return callback;

    }
}
