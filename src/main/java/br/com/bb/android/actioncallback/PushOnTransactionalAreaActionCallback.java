/*
 * Handles action results in a fragment container activity. A screen with at least one session is
 * pushed onto the activity's screen stack, and a screen without sessions resets the stack with
 * null. An unauthorized remote error starts the login activity from ReactLoginLauncher in a
 * cleared new task, passing the attempted action under the triedaction extra.
 */
package br.com.bb.android.actioncallback;

import android.content.Intent;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import app.login2.ReactLoginLauncher;

public class PushOnTransactionalAreaActionCallback extends
        TransactionalActionCallback<BaseFragmentContainerActivity> {

    public static final String TAG = "PushOnTransactionalAreaActionCallback";

    public PushOnTransactionalAreaActionCallback(BaseFragmentContainerActivity activity) {
        super(activity);
    }

    public PushOnTransactionalAreaActionCallback() {
    }

    /**
     * Unlike the external and login callbacks, this one does not check mActivity for null. The
     * callback must therefore be built with an activity before a result arrives.
     */
    @Override
    protected void actionDidFinish(Screen screen) {
        if ((screen.getSessions() != null) && (screen.getSessions().size() > 0)) {
            mActivity.addScreen(screen);
        } else {
            mActivity.resetAndStartStackWith(null);
        }
    }

    @Override
    protected void actionDidFinishWithError(AsyncResult<Screen> asyncResult) {
        if (asyncResult instanceof RemoteProtocolAsyncResult<?>) {
            RemoteProtocolAsyncResult<Screen> remoteResult = (RemoteProtocolAsyncResult<Screen>) asyncResult;
            if (remoteResult.getConnectorErrorCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {
                Intent intent = new Intent();
                intent.setClass(mActivity, ReactLoginLauncher.getLoginActivityClass(mActivity));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("br.com.bb.android.triedaction", remoteResult.getAction());
                mActivity.startActivity(intent);
            }
        }
    }
}
