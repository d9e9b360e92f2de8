/*
 * Resolves the callback for updating screen identifiers: a BaseFragmentContainerActivity gets a
 * push onto the transactional area, and anything else is rejected.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

/**
 * Action callback resolver usado para atualização dos identificadores de tela.
 */
public class UpdateIdentifiersActionCallbackResolver extends ActionCallbackResolver {

	public UpdateIdentifiersActionCallbackResolver() {
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		if(context instanceof BaseFragmentContainerActivity) {
			return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
		}else {
			// Login and external containers are not accepted here; like any other type they throw
			// IllegalArgumentException, and null throws NullPointerException from toString().
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));			
		}
	}

}
