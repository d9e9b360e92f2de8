/*
 * Chooses how to refresh the screen after a menu update from the context's runtime type. Login
 * containers push onto the login area, fragment containers reset their transactional area, and
 * external containers issue a request on the external smartphone container.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import br.com.bb.android.login.BaseLoginContainerActivity;

public class MenuUpdateActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
		// Order matters only if a context matched several types: the login check runs first, then
		// fragment, then external.
		if(currentActivity instanceof BaseLoginContainerActivity) {
			return new PushOnLoginAreaActionCallback((BaseLoginContainerActivity)currentActivity);
		} else if(currentActivity instanceof BaseFragmentContainerActivity) {
			return new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity)currentActivity);
		} else if(currentActivity instanceof BaseExternalContainerFragmentActivity) {
			return new RequestOnExternalContainerSmartphoneActionCallback((BaseExternalContainerFragmentActivity)currentActivity);
		} else {
			// A null context also lands here and fails in toString() with NullPointerException.
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
		}
	}

}
