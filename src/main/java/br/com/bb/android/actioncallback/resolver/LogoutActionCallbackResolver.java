/*
 * Builds a logout callback that wraps a navigation callback chosen from the context. Login
 * containers wrap a push onto the login area, and external containers wrap a request on the
 * external smartphone container. Both inner callbacks are held as TransactionalActionCallback, so
 * either one can be passed to LogoutActionCallback.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.LogoutActionCallback;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.actioncallback.TransactionalActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import br.com.bb.android.login.BaseLoginContainerActivity;

public class LogoutActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
		// Starts as null, but the else branch throws, so it is always set before the wrap at the
		// end.
		TransactionalActionCallback callback = null;
		if(currentActivity instanceof BaseLoginContainerActivity) {
			callback = new PushOnLoginAreaActionCallback((BaseLoginContainerActivity)currentActivity);
		} else if(currentActivity instanceof BaseExternalContainerFragmentActivity) {
			callback = new RequestOnExternalContainerSmartphoneActionCallback((BaseExternalContainerFragmentActivity)currentActivity);
		} else {
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
		}

		return new LogoutActionCallback(callback);
	}
}
