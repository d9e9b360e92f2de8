/*
 * Stores the BaseFragmentContainerActivity from updateContextActivity; the completion callback has
 * an empty body, so the action's result is ignored.
 */
package br.com.bb.android.actioncallback;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class PreRenderableActionCallback implements
        ActionCallback<Void, BaseFragmentContainerActivity> {

    /**
     * Null until updateContextActivity is first called, because there is no constructor that sets
     * it.
     */
    BaseFragmentContainerActivity mContextActivity;

    @Override
    public void updateContextActivity(BaseFragmentContainerActivity contextActivity) {
        mContextActivity = contextActivity;
    }

    @Override
    public void actionDone(AsyncResult<Void> result) {
    }
}
