/*
 * Resolves the callback after uninstalling an app from the container; only a
 * BaseFragmentContainerActivity is accepted, and it gets a push onto the transactional area.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

/**
 * Resolver callBack para remocao de apps do container
 */
public class UnistallAppFromContainerActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		if(context instanceof BaseFragmentContainerActivity) {
			return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
		}else {
			// Every other context type is rejected with IllegalArgumentException, which names the
			// context through toString().
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));			
		}
	}
}
