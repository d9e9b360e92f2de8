/*
 * Picks the callback that handles a remote response from the runtime type of the context: login
 * container, transactional fragment container, external container, React Native activity or common
 * external container. The three-argument overload may first swap in a reset of the transactional
 * area and otherwise delegates to the two-argument form, so both share the same type checks and
 * the same failure for unknown contexts.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.CommonExternalActionCallback;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.actioncallback.RequestOnLoginAreaActionCallback;
import br.com.bb.android.actioncallback.RequestOnTransactionalAreaActionCallback;
import br.com.bb.android.actioncallback.RequestReactNativeActivityActionCallback;
import br.com.bb.android.actioncallback.RequestReactNativeExternalActivityActionCallback;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.CommonExternalContainerFragmentActivity;

import br.com.bb.android.login.BaseLoginContainerActivity;

import session2.ApplicationSession;

public class RemoteCallbackResolver extends ActionCallbackResolver {

	public RemoteCallbackResolver() {
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {

		// Checks run top to bottom and the first instanceof match wins, so a context that is an
		// instance of several of these types gets the earliest branch's callback; reordering the
		// branches changes the result.
		if (context instanceof BaseLoginContainerActivity) {
			return new RequestOnLoginAreaActionCallback((BaseLoginContainerActivity) context);
		} else if (context instanceof BaseFragmentContainerActivity) {
			return new RequestOnTransactionalAreaActionCallback(
				(BaseFragmentContainerActivity) context);
		} else if (context instanceof BaseExternalContainerFragmentActivity) {
			return new RequestOnExternalContainerSmartphoneActionCallback(((BaseExternalContainerFragmentActivity) context));
		}else if(context instanceof ReactNativeActivity) {
			// Login state is read at the moment of resolution, so the same React Native activity
			// gets the transactional callback while logged in and the external one otherwise.
			if (ApplicationSession.isLoggedIn()) {
				return new RequestReactNativeActivityActionCallback((BaseActivity) context);
			} else {
				return new RequestReactNativeExternalActivityActionCallback((BaseActivity) context);
			}
		}else if(context instanceof CommonExternalContainerFragmentActivity){
			return new CommonExternalActionCallback((CommonExternalContainerFragmentActivity) context);
		} else {
			// A null context fails every instanceof test and reaches this branch, where
			// context.toString() throws NullPointerException instead of IllegalArgumentException.
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));
		}
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context, boolean storeState) {
		// With storeState true on a transactional container, the reset callback replaces the
		// request one; otherwise the result is exactly that of the two-argument overload.
		if(storeState && context instanceof BaseFragmentContainerActivity) {
			return new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
		}
		return resolveActionCallback(action, context);
	}
}
