/*
 * Uses the same success and unauthorized handling as the transactional area request callback, with
 * one addition for the SMS wait flow: when the receiving activity is a WaitSMSForUnlockActivity,
 * it is finished after the screen is added or the stack reset. The unauthorized path starts the
 * login activity in a cleared new task with the tried action, plus the serialized additional
 * parameters when available.
 */
package br.com.bb.android.actioncallback;

import android.content.Intent;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;
import br.com.bb.android.sms.WaitSMSForUnlockActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import logging.Logger;

import java.io.IOException;
import java.io.Serializable;

import app.login2.ReactLoginLauncher;

public class RequestOnTransactionalAreaSMSFlowAreaActionCallback extends
        TransactionalActionCallback<BaseFragmentContainerActivity> {

    public static final String TAG = "RequestOnTransactionalAreaSMSFlowAreaActionCallback";

    public RequestOnTransactionalAreaSMSFlowAreaActionCallback(BaseFragmentContainerActivity activity) {
        super(activity);
    }

    public RequestOnTransactionalAreaSMSFlowAreaActionCallback() {
    }

    @Override
    protected void actionDidFinish(Screen screen) {
        // A null session list and an empty one are treated the same way: the stack is reset with
        // null.
        if ((screen.getSessions() != null) && (screen.getSessions().size() > 0)) {
            mActivity.addScreen(screen);
        } else {
            mActivity.resetAndStartStackWith(null);
        }
        // Finishing comes after addScreen or resetAndStartStackWith, so the stack change is
        // requested before the waiting activity closes.
        if (mActivity instanceof WaitSMSForUnlockActivity) {
            mActivity.finish();
        }
    }

    @Override
    protected void actionDidFinishWithError(AsyncResult<Screen> asyncResult) {
        if (asyncResult instanceof RemoteProtocolAsyncResult<?>) {
            RemoteProtocolAsyncResult<Screen> remoteResult = (RemoteProtocolAsyncResult<Screen>) asyncResult;
            if (remoteResult.getConnectorErrorCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {
                Intent intent = new Intent(mActivity, ReactLoginLauncher.getLoginActivityClass(mActivity));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("br.com.bb.android.triedaction", remoteResult.getAction());
                // Serialization failures are logged under the tag of
                // RequestOnTransactionalAreaActionCallback and do not stop the login start.
                try {
                    Serializable serializable = remoteResult.getAdditionalParamsSerialized();
                    if (serializable != null)
                        intent.putExtra("br.com.bb.android.triedaction.adiotionalparameters", serializable);
                } catch (IOException e) {
                    Logger.warningWithThrowable(RequestOnTransactionalAreaActionCallback.TAG, "Problems serializing aditional parameters", e);
                }
                mActivity.startActivity(intent);
            }
        }
    }
}
