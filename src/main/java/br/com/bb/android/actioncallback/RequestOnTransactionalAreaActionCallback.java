/*
 * Handles request results in a fragment container activity. A screen with sessions is added to the
 * screen stack, and a screen without sessions resets the stack with null. An unauthorized remote
 * error starts the login activity in a cleared new task. It passes the tried action and, when they
 * can be serialized, the additional parameters as extras.
 */
package br.com.bb.android.actioncallback;

import android.content.Intent;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import logging.Logger;

import java.io.IOException;
import java.io.Serializable;

import app.login2.ReactLoginLauncher;

public class RequestOnTransactionalAreaActionCallback extends
        TransactionalActionCallback<BaseFragmentContainerActivity> {

    public static final String TAG = "RequestOnTransactionalAreaActionCallback";

    public RequestOnTransactionalAreaActionCallback(BaseFragmentContainerActivity activity) {
        super(activity);
    }

    public RequestOnTransactionalAreaActionCallback() {
    }

    /**
     * mActivity is used without a null check, so this callback needs the one-argument constructor
     * before any result arrives.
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
                Intent intent = new Intent(mActivity, ReactLoginLauncher.getLoginActivityClass(mActivity));
                // NEW_TASK with CLEAR_TASK removes the existing task's activities, so after login
                // the user does not come back to the screen that failed authorization.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("br.com.bb.android.triedaction", remoteResult.getAction());
                // A serialization failure is only logged and login still starts without the
                // parameters; a null serialized value adds no extra.
                try {
                    Serializable serializable = remoteResult.getAdditionalParamsSerialized();
                    if (serializable != null)
                        intent.putExtra("br.com.bb.android.triedaction.adiotionalparameters", serializable);
                } catch (IOException e) {
                    Logger.warningWithThrowable(TAG, "Problems serializing aditional parameters", e);
                }
                mActivity.startActivity(intent);
            }
        }
    }
}
