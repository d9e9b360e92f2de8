/*
 * Handles request results in the login container. Screens with sessions become
 * TransactionalFragments, and screens without sessions make the container go back. On an
 * unauthorized remote error, login starts on the same activity with a LoginPendingOperation
 * holding the pending source, the failed action and its additional parameters, so the login flow
 * receives the request that failed.
 */
package br.com.bb.android.actioncallback;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;

import br.com.bb.android.login.BaseLoginContainerActivity;

public class RequestOnLoginAreaActionCallback extends TransactionalActionCallback<BaseLoginContainerActivity> {

    /**
     * Null unless the two-argument constructor was used; it is passed as is into the pending
     * operation.
     */
    private BaseLoginContainerActivity.PendingSource mFuturePendingSource;

    public RequestOnLoginAreaActionCallback(BaseLoginContainerActivity baseLoginActivity) {
        super(baseLoginActivity);
    }

    public RequestOnLoginAreaActionCallback(BaseLoginContainerActivity baseLoginActivity, BaseLoginContainerActivity.PendingSource pendingSource) {
        super(baseLoginActivity);
        mFuturePendingSource = pendingSource;
    }

    public RequestOnLoginAreaActionCallback() {
    }

    @Override
    protected void actionDidFinish(Screen screen) {
        // Nothing is done when the callback was created without an activity.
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
                if (mActivity != null) {

                    mActivity.startLoginWithPendingOperation(new LoginPendingOperation(mFuturePendingSource, remoteResult.getAction(), remoteResult.getAdditionalParams()));

                }
            }
        }
    }
}
