/*
 * Resolves the callback for sharing a receipt by pushing onto whichever area the activity owns:
 * transactional, login or external container. A React Native activity gets null instead of a
 * callback, so this resolver's result may be null, and only unrecognized contexts throw.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnExternalContainerActionCallback;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import br.com.bb.android.login.BaseLoginContainerActivity;

public class ShareReceiptActionCallbackResolver extends ActionCallbackResolver {

	public ShareReceiptActionCallbackResolver() {
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		
		if(context instanceof BaseFragmentContainerActivity) {
			return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
		}else if(context instanceof BaseLoginContainerActivity) {
			return new PushOnLoginAreaActionCallback((BaseLoginContainerActivity) context);
		}else if(context instanceof BaseExternalContainerFragmentActivity) {
			// External containers get a push callback here, not the request callback that other
			// resolvers give them.
			return new PushOnExternalContainerActionCallback((BaseExternalContainerFragmentActivity) context);
		}else if(context instanceof ReactNativeActivity){
			//Para ReactNative não devemos fazer nada aqui então apenas retorno null referente ao callback.
			return null;
		} else {
			// Reached only after all four type checks fail; the context's toString() replaces {0}
			// in the message.
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));
		}
	}

}
