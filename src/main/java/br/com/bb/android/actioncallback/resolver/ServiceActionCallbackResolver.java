/*
 * Builds a ServiceActionCallback bound to the calling activity, accepting either a transactional
 * fragment container or an external container fragment activity. Instead of passing the activity
 * to a constructor, it creates the callback empty and then attaches the activity with
 * updateContextActivity.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.ServiceActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class ServiceActionCallbackResolver extends ActionCallbackResolver {

	public ServiceActionCallbackResolver() {
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		// Starts as null but is never returned that way: every path either assigns it or throws.
		ServiceActionCallback serviceAction = null;
		if (context instanceof BaseFragmentContainerActivity) {
			serviceAction = new ServiceActionCallback<>();
			serviceAction.updateContextActivity((BaseFragmentContainerActivity) context);
		} else if (context instanceof BaseExternalContainerFragmentActivity) {
			serviceAction = new ServiceActionCallback<>();
			// Same binding as the transactional branch, with the activity cast to the external
			// container type.
			serviceAction.updateContextActivity((BaseExternalContainerFragmentActivity) context);
		} else {
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));			
		}
		return serviceAction;
	}

}
