/*
 * Builds a CallGatTicketActionCallback for either a BaseFragmentContainerActivity or a
 * BaseExternalContainerFragmentActivity. The callback is created with no activity and bound
 * afterwards through updateContextActivity. Other contexts are refused.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.CallGatTicketActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class CallGatTicketActionCallbackResolver extends ActionCallbackResolver {

    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {

        ActionCallback<?, ?> callback;
        if (activity instanceof BaseFragmentContainerActivity) {
            callback = new CallGatTicketActionCallback();
            ((ActionCallback) callback).updateContextActivity((BaseFragmentContainerActivity) activity);

        } else if (activity instanceof BaseExternalContainerFragmentActivity) {
            callback = new CallGatTicketActionCallback();
            ((ActionCallback) callback).updateContextActivity((BaseExternalContainerFragmentActivity) activity);
        } else {
            // Unsupported contexts throw an IllegalArgumentException naming the context via
            // toString.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }

        // Always bound to the context by this point, since every other path throws.
        return callback;
    }


}
