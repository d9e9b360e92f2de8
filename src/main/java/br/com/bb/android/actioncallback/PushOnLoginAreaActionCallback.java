/*
 * Handles action results inside the login container. Screens with sessions are added as
 * TransactionalFragments, and screens without sessions make the container go back. An unauthorized
 * remote error asks the same activity to start login with a LoginPendingOperation built from the
 * pending source given at construction and the failed action, so login runs in place rather than
 * in a new task.
 */
package br.com.bb.android.actioncallback;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;

import br.com.bb.android.login.BaseLoginContainerActivity;

public class PushOnLoginAreaActionCallback extends TransactionalActionCallback<BaseLoginContainerActivity> {

    /**
     * Passed into the pending operation on an unauthorized error; stays null when one of the other
     * constructors was used.
     */
    private BaseLoginContainerActivity.PendingSource mFuturePendingSource;

    public PushOnLoginAreaActionCallback(BaseLoginContainerActivity baseLoginActivity) {
        super(baseLoginActivity);
    }

    public PushOnLoginAreaActionCallback(BaseLoginContainerActivity baseLoginActivity, BaseLoginContainerActivity.PendingSource pendingSource) {
        super(baseLoginActivity);
        mFuturePendingSource = pendingSource;
    }

    public PushOnLoginAreaActionCallback() {
    }

    @Override
    protected void actionDidFinish(Screen screen) {
        if (mActivity != null) {
            if ((screen.getSessions() != null) && (!screen.getSessions().isEmpty())) {
                TransactionalFragment fragment = TransactionalFragment.newInstance(screen);
                mActivity.addAdditionalFragment(fragment);
            } else {
                mActivity.onBackPressed();
            }
        }
    }

    @Override
    protected void actionDidFinishWithError(AsyncResult<Screen> asyncResult) {
        if (asyncResult instanceof RemoteProtocolAsyncResult<?>) {
            RemoteProtocolAsyncResult<Screen> remoteResult = (RemoteProtocolAsyncResult<Screen>) asyncResult;
            if (remoteResult.getConnectorErrorCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {
                // Without an attached activity there is nothing to start login on, so the error is
                // dropped.
                if (mActivity != null) {

                    mActivity.startLoginWithPendingOperation(new LoginPendingOperation(mFuturePendingSource, remoteResult.getAction()));

                }
            }
        }
    }
}
