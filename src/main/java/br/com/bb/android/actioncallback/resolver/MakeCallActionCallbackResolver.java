/*
 * Resolves a make-call action into a push callback for whichever container hosts it: the
 * transactional area of a fragment container, or the external container of an external-container
 * activity. Other contexts are rejected with IllegalArgumentException.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnExternalContainerActionCallback;
import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class MakeCallActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        // The fragment-container test comes first, so it decides for any context that also matches
        // the external-container type.
        if(currentActivity instanceof BaseFragmentContainerActivity) {
            return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity)currentActivity);
        } else if(currentActivity instanceof BaseExternalContainerFragmentActivity) {
            return new PushOnExternalContainerActionCallback((BaseExternalContainerFragmentActivity)currentActivity);
        } else {
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
	}
}
