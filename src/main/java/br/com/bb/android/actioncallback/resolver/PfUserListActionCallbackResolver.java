/*
 * Resolves the Pf user-list action to a push onto the transactional area when the context is a
 * BaseFragmentContainerActivity.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class PfUserListActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        if(currentActivity instanceof BaseFragmentContainerActivity) {
            return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity)currentActivity);
        } else {
            // Any other context type throws IllegalArgumentException, with the context's
            // toString() in place of {0}.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
	}
}
