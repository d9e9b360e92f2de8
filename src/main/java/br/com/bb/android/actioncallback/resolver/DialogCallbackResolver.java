/*
 * Picks the callback for a dialog action from the context type. A BaseFragmentContainerActivity
 * gets a callback that resets its transactional stack, and a BaseExternalContainerFragmentActivity
 * gets RequestOnExternalContainerSmartphoneActionCallback.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class DialogCallbackResolver extends ActionCallbackResolver {

    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {

        // This branch returns directly, so the following if is reached only for contexts that are
        // not BaseFragmentContainerActivity.
        if (activity instanceof BaseFragmentContainerActivity) {
            return new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity) activity);
        }
        if (activity instanceof BaseExternalContainerFragmentActivity) {

            return new RequestOnExternalContainerSmartphoneActionCallback((BaseExternalContainerFragmentActivity) activity);
        } else {
            // Contexts of neither type throw an IllegalArgumentException with the context's
            // toString in the message.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }

    }
}
