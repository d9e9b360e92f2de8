/*
 * Returns a PushOnTransactionalAreaActionCallback bound to the context when it is a
 * BaseFragmentContainerActivity, ignoring the action string. Any other context throws an
 * IllegalArgumentException with {0} replaced by its toString.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class InstallAppActionCallbackResolver extends ActionCallbackResolver {

    @Override
    public ActionCallback<?, ?> resolveActionCallback(final String action, final Context activity) {

        if (activity instanceof BaseFragmentContainerActivity) {
            return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) activity);
        } else {
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", activity.toString
                    ()));
        }


    }

}
