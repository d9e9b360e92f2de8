/*
 * Reacts to the outcome of an action run from an external container activity. On success the
 * returned Screen is pushed as a new TransactionalFragment when it has sessions; otherwise the
 * container goes back one step. On an unauthorized remote error the app restarts at the login
 * activity chosen by ReactLoginLauncher, in a cleared new task, carrying the action that was
 * tried.
 */
package br.com.bb.android.actioncallback;

import android.content.Intent;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import app.login2.ReactLoginLauncher;

public class PushOnExternalContainerActionCallback extends
        TransactionalActionCallback<BaseExternalContainerFragmentActivity> {

    public static final String TAG = "PushOnExternalContainerActionCallback";

    public PushOnExternalContainerActionCallback(BaseExternalContainerFragmentActivity activity) {
        super(activity);
    }

    public PushOnExternalContainerActionCallback() {
    }

    /**
     * A screen with a null or empty session list has nothing to show, so it ends the flow and the
     * container navigates back; nothing happens when no activity is attached.
     */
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
        // Only remote protocol results carry a connector error code; other error types, and remote
        // errors other than UNAUTHORIZED, get no reaction here.
        if (asyncResult instanceof RemoteProtocolAsyncResult<?>) {
            RemoteProtocolAsyncResult<Screen> remoteResult = (RemoteProtocolAsyncResult<Screen>) asyncResult;
            if (remoteResult.getConnectorErrorCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {
                Intent intent = new Intent(mActivity, ReactLoginLauncher.getLoginActivityClass(mActivity));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("br.com.bb.android.triedaction", remoteResult.getAction());
                mActivity.startActivity(intent);
            }
        }
    }
}
