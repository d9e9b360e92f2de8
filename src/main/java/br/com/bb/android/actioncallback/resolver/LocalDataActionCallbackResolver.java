/*
 * Resolves a local-data action to a callback chosen by the context's runtime type. Login
 * containers get a push onto the login area, fragment containers have their transactional area
 * reset, and external containers get a request on the external smartphone container. The checks
 * run in order, so the first matching type wins.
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

public class LocalDataActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        // Login is tested first, so if a context matched more than one of these types, it would
        // get the login-area callback.
        if(currentActivity instanceof BaseLoginContainerActivity) {
            return new PushOnLoginAreaActionCallback((BaseLoginContainerActivity)currentActivity);
        } else if(currentActivity instanceof BaseFragmentContainerActivity) {
            return new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity)currentActivity);
        } else if(currentActivity instanceof BaseExternalContainerFragmentActivity) {
            return new RequestOnExternalContainerSmartphoneActionCallback((BaseExternalContainerFragmentActivity)currentActivity);
        } else {
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
	}

}
