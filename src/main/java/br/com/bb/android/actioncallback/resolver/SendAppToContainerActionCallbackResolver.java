/*
 * Resolves the callback for sending an app to the container: a transactional fragment container or
 * a login container each gets a push onto its own area, and any other context is rejected.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import br.com.bb.android.login.BaseLoginContainerActivity;

/**
 * Resolver de CallBack para envio de aplicativos ao container
 */
public class SendAppToContainerActionCallbackResolver  extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		// Checked before the login container, so a context matching both types is pushed onto the
		// transactional area.
		if(context instanceof BaseFragmentContainerActivity) {
			return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
		} else if(context instanceof BaseLoginContainerActivity){
			return new PushOnLoginAreaActionCallback((BaseLoginContainerActivity) context);
		}
		else {
			// Throws IllegalArgumentException with the context's text in place of {0}.
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));			
		}
	}

}
