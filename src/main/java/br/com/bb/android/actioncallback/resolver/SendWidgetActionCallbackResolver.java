/*
 * Resolves the callback for sending a widget; only a BaseFragmentContainerActivity is accepted,
 * and it gets a push onto the transactional area.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

/**
 * Resolvedor de resposta de Envio de Widget
 *
 */
public class SendWidgetActionCallbackResolver extends ActionCallbackResolver
{

    @Override
    public ActionCallback<?, ?> resolveActionCallback(String action, Context context)
    {
        if(context instanceof BaseFragmentContainerActivity) {
            return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
        }else {
            // Any other context, such as a login or external container, throws
            // IllegalArgumentException; a null context throws NullPointerException from
            // toString().
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
                    "{0}", context.toString()));
        }
    }

}
