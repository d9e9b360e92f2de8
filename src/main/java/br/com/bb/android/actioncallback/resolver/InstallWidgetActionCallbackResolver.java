/*
 * Maps an install-widget action to a callback that pushes onto the transactional area of a
 * BaseFragmentContainerActivity, and rejects any other context.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class InstallWidgetActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        if(currentActivity instanceof BaseFragmentContainerActivity) {
            return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity)currentActivity);
        } else {
            // Any other context, including a null one, ends here; for null, toString() throws
            // NullPointerException before the IllegalArgumentException is built.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
	}

}
