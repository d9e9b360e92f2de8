/*
 * Accepts only a BaseFragmentContainerActivity, for which an NFC action gets a callback that
 * pushes onto its transactional area.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class NfcActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
		if(currentActivity instanceof BaseFragmentContainerActivity) {
			return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity)currentActivity);
		} else {
			// Every other context type is refused with an IllegalArgumentException that names the
			// context.
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
		}
	}

}
