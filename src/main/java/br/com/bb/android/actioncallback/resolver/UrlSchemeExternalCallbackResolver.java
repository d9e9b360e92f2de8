/*
 * Resolves the callback for an incoming URL scheme: a transactional fragment container has its
 * area reset, while an external container fragment activity gets a request on the external
 * container. Other activities are rejected.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

/**
 * Resolve o Callback para a Url Scheme
 */
public class UrlSchemeExternalCallbackResolver  extends ActionCallbackResolver {
    @Override
    public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
        // Tested first, so a context that is both container types gets the reset callback.
        if(context instanceof BaseFragmentContainerActivity) {
            return new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
        }
        else if(context instanceof BaseExternalContainerFragmentActivity){
            return new RequestOnExternalContainerSmartphoneActionCallback((BaseExternalContainerFragmentActivity) context);
        }
        else {
            // The message is built by replacing {0} with context.toString(); for a null context
            // that call itself throws NullPointerException.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
                    "{0}", context.toString()));
        }
    }
}
