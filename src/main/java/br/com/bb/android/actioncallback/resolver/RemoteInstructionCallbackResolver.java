/*
 * Maps the context of an incoming remote instruction to a callback that resets the transactional
 * area, accepting only a BaseFragmentContainerActivity or a subclass of it.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

/**
 * {@link ActionCallbackResolver} usado quando a instrução remota chega.
 */
public class RemoteInstructionCallbackResolver extends ActionCallbackResolver {

	public RemoteInstructionCallbackResolver() {
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		if(context instanceof BaseFragmentContainerActivity) {
			return new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
		}else {
			// Any other context, even a login container that other resolvers accept, is rejected;
			// the message puts context.toString() in place of the {0} token.
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));			
		}
	}

}
