/*
 * Chooses the callback for the mobile withdrawal flow by activity type: a login container gets a
 * push onto the login area, the withdrawal smartphone activity is served as an external container,
 * and a transactional fragment container has its area reset. Any other context is rejected.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.saquemovel.SaqueMovelSmartphoneActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import br.com.bb.android.login.BaseLoginContainerActivity;

/**
 * Resolver das views usadas pelo saque móvel.
 */
public class SaqueMovelActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		if(context instanceof BaseLoginContainerActivity) {
			return new PushOnLoginAreaActionCallback((BaseLoginContainerActivity) context);
		}else if(context instanceof SaqueMovelSmartphoneActivity) {
			return new RequestOnExternalContainerSmartphoneActionCallback((SaqueMovelSmartphoneActivity)context);
		}else if(context instanceof BaseFragmentContainerActivity) {
			return new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
		}else {
			// Reached only when all three type checks fail; a null context throws
			// NullPointerException from toString() here instead.
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));			
		}
	}
}
