/*
 * Gives a photo-gallery action a callback that pushes onto the transactional area, accepting only
 * a BaseFragmentContainerActivity as host.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.PushOnTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class OpenPhotoGalleryActionCallbackResolver extends		ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        if(currentActivity instanceof BaseFragmentContainerActivity){
            return new PushOnTransactionalAreaActionCallback((BaseFragmentContainerActivity)currentActivity);
        } else {
            // Other hosts are refused with IllegalArgumentException; a null context fails earlier,
            // with NullPointerException from toString().
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
	}
}
