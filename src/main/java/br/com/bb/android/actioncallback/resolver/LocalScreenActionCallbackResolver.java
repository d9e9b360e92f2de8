/*
 * Picks the callback for a local-screen action from the context's runtime type, and adds a second
 * overload that lets a refresh-on-resume request override that choice. Fragment containers get a
 * request on the transactional area, and the two smartphone activities listed get a request on the
 * external container. The three-argument form delegates to the two-argument form except when a
 * refresh is asked for inside a fragment container.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.actioncallback.RequestOnTransactionalAreaActionCallback;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.pve.PVESmartphoneActivity;
import br.com.bb.android.saquemovel.SaqueMovelSmartphoneActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class LocalScreenActionCallbackResolver extends		ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
        if(currentActivity instanceof BaseFragmentContainerActivity){
            return new RequestOnTransactionalAreaActionCallback((BaseFragmentContainerActivity)currentActivity);
        }else if(currentActivity instanceof SaqueMovelSmartphoneActivity) {
            return new RequestOnExternalContainerSmartphoneActionCallback((SaqueMovelSmartphoneActivity)currentActivity);
        }else if(currentActivity instanceof PVESmartphoneActivity) {
            return new RequestOnExternalContainerSmartphoneActionCallback((PVESmartphoneActivity)currentActivity);
        } else if (currentActivity instanceof PVESmartphoneActivity) {
            return new RequestOnExternalContainerSmartphoneActionCallback((PVESmartphoneActivity)currentActivity);
        } else {
            // Reached by any other type and by a null context; for null, toString() throws
            // NullPointerException instead.
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
	}

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity, boolean refreshOnResume) {
        // With refreshOnResume true in a fragment container, the area is reset rather than
        // requested. For example, (true, some other activity) still falls through to the
        // two-argument rules and may throw.
        if(refreshOnResume && currentActivity instanceof BaseFragmentContainerActivity) {
            return new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity)currentActivity);
        } else {
            return resolveActionCallback(action, currentActivity);
        }
	}
}
