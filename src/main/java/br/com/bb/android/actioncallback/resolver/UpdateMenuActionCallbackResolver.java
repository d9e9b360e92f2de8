/*
 * Builds a PreRenderableActionCallback for menu updates and binds it to a
 * BaseFragmentContainerActivity through updateContextActivity after construction; other contexts
 * are rejected.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PreRenderableActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class UpdateMenuActionCallbackResolver extends ActionCallbackResolver {

	public UpdateMenuActionCallbackResolver() {
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context context) {
		PreRenderableActionCallback ac = null;
		if(context instanceof BaseFragmentContainerActivity) {
			ac = new PreRenderableActionCallback();
			ac.updateContextActivity((BaseFragmentContainerActivity) context);
		}else {
			throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
				"{0}", context.toString()));			
		}
		
		// Never null here, since the only path that skips assignment throws first.
		return ac;
	}

}
