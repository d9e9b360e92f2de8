/*
 * Builds a dialog-window callback and binds it to the calling activity through
 * updateContextActivity before returning it. Fragment containers and external containers are
 * accepted; anything else throws.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.OpenDialogWindowActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class OpenDialogWindowActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        // Both branches create the callback the same way; they differ only in the cast used to get
        // the BaseActivity reference.
        OpenDialogWindowActionCallback actionCallback = null;
        BaseActivity activity;
        if(currentActivity instanceof BaseFragmentContainerActivity){
            actionCallback =  new OpenDialogWindowActionCallback();
            activity = (BaseFragmentContainerActivity)currentActivity;
        } else if(currentActivity instanceof BaseExternalContainerFragmentActivity){
			actionCallback =  new OpenDialogWindowActionCallback();
            activity = (BaseExternalContainerFragmentActivity)currentActivity;
        } else {
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
        // Reached only after one branch has set both variables, since the else branch throws, so
        // the callback is never returned without an activity.
        actionCallback.updateContextActivity(activity);
        return actionCallback;
	}
}
