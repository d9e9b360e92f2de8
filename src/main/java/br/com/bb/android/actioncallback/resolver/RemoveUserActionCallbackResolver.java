/*
 * Resolves the callback used after removing a user: only a BaseFragmentContainerActivity is
 * accepted, and it gets a callback that pushes onto the transactional area rather than resetting
 * it.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

/**
 * Resolver para remover usuário
 */
public class RemoveUserActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		if(context instanceof BaseFragmentContainerActivity) {
			return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
		}else {
			// Other contexts raise IllegalArgumentException; a null context instead throws
			// NullPointerException from toString().
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));			
		}
	}
}
