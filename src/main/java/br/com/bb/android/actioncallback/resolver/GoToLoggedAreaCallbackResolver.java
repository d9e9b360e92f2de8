/*
 * Accepts a BaseExternalContainerFragmentActivity or a TransactionalActivity and returns null for
 * both, so no callback is supplied. Any other context throws an IllegalArgumentException that
 * carries its toString.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.TransactionalActivity;

public class GoToLoggedAreaCallbackResolver extends ActionCallbackResolver {

    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {

        if (activity instanceof BaseExternalContainerFragmentActivity) {

            return null;
        } else if (activity instanceof TransactionalActivity) {
            return null;
        } else {
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }


    }
}
