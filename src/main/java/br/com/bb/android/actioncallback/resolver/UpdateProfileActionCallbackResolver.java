/*
 * Builds an UpdateProfileActionCallback for either a transactional fragment container or an
 * external container fragment activity. The callback is created without arguments and then tied to
 * the activity through updateContextActivity, with the cast chosen by the type that matched.
 */
package br.com.bb.android.actioncallback.resolver;

import android.content.Context;

import br.com.bb.android.actioncallback.UpdateProfileActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

/**
 * Resolver do update profile
 */
public class UpdateProfileActionCallbackResolver extends ActionCallbackResolver{
    @Override
    public ActionCallback<?, ?> resolveActionCallback(String message, Context context)
    {
        // Left null only until a branch assigns it; the else branch throws, so null is never
        // returned.
        UpdateProfileActionCallback updateProfileActionCallback = null;
        if(context instanceof BaseFragmentContainerActivity) {
            updateProfileActionCallback = new UpdateProfileActionCallback();
            updateProfileActionCallback.updateContextActivity((BaseFragmentContainerActivity) context);
        }else if (context instanceof BaseExternalContainerFragmentActivity){
            updateProfileActionCallback = new UpdateProfileActionCallback();
            updateProfileActionCallback.updateContextActivity((BaseExternalContainerFragmentActivity) context);
        }else {
            // Any other context raises IllegalArgumentException; a null one throws
            // NullPointerException from toString().
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace(
                    "{0}", context.toString()));
        }
        return updateProfileActionCallback;
    }
}
