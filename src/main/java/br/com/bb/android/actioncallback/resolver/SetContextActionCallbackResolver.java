/*
 * Resolves the callback used when registering context: transactional fragment containers and login
 * containers each get a push onto their own area, while the mobile withdrawal smartphone activity
 * is handled as a request on the external container. Any other activity is rejected.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.saquemovel.SaqueMovelSmartphoneActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import br.com.bb.android.login.BaseLoginContainerActivity;

/**
 * {@link ActionCallbackResolver} usado no registro de contexto.
 */
public class SetContextActionCallbackResolver extends ActionCallbackResolver {

	public SetContextActionCallbackResolver() {
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {

		// The first instanceof match decides, so the transactional container takes precedence over
		// the other two types.
		if (context instanceof BaseFragmentContainerActivity) {
			return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
		} else if (context instanceof BaseLoginContainerActivity) {
			return new PushOnLoginAreaActionCallback((BaseLoginContainerActivity) context);
		} else if (context instanceof SaqueMovelSmartphoneActivity) {
			return new RequestOnExternalContainerSmartphoneActionCallback(((SaqueMovelSmartphoneActivity) context));
		} else {
			// A null context skips every branch and fails here with NullPointerException from
			// context.toString() rather than IllegalArgumentException.
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));
		}

	}

}
