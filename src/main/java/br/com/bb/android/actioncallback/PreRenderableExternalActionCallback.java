/*
 * Holds the container activity handed in through updateContextActivity and does nothing when an
 * action completes, so it can be passed where an ActionCallback is required without reacting to
 * the result.
 */
package br.com.bb.android.actioncallback;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

public class PreRenderableExternalActionCallback implements ActionCallback<Void, BaseExternalContainerFragmentActivity> {

    BaseExternalContainerFragmentActivity mContextActivity;
    @Override
    public void updateContextActivity(BaseExternalContainerFragmentActivity contextActivity) {
        mContextActivity = contextActivity;
    }

    @Override
    public void actionDone(AsyncResult<Void> result) {
    }

}
