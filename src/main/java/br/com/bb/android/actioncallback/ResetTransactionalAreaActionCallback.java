/*
 * Handles the result of an action that replaces the whole screen stack of a
 * BaseFragmentContainerActivity. A good result reaches actionDidFinish through the base class's
 * actionDone, and the returned screen becomes the only one on the stack. On failure, a
 * remote-protocol result with an UNAUTHORIZED connector code starts the login activity in a fresh
 * task and passes along the attempted action. Any other result whose error is NETWORK_OUT_OF_RANGE
 * shows a short toast instead. In every error case, a loading dialog still on screen is then
 * dismissed.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.Toast;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import app.login2.ReactLoginLauncher;

/**
 * Callback that resets the transactional area's screen stack with the resulting screen.
 * On an unauthorized error it sends the user back to the login screen.
 */
public class ResetTransactionalAreaActionCallback extends TransactionalActionCallback<BaseFragmentContainerActivity> {

    /**
     * Binds the activity at construction; the no-argument form leaves mActivity null until
     * updateContextActivity is called.
     */
    public ResetTransactionalAreaActionCallback(final BaseFragmentContainerActivity parentActivity) {
        super(parentActivity);
    }

    public ResetTransactionalAreaActionCallback() {
        super();
    }

    @Override
    protected void actionDidFinish(final Screen newScreen) {
        mActivity.resetAndStartStackWith(newScreen);
    }

    @Override
    protected void actionDidFinishWithError(AsyncResult<Screen> result) {
        if (result instanceof RemoteProtocolAsyncResult) {
            final RemoteProtocolAsyncResult<Screen> remote = (RemoteProtocolAsyncResult<Screen>) result;
            if (remote.getConnectorErrorCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {
                final Intent i = new Intent(mActivity, ReactLoginLauncher.getLoginActivityClass(mActivity));
                // CLEAR_TASK together with NEW_TASK empties the current task, so the login screen
                // starts with nothing behind it.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Hands the action that failed to the login activity under this extra key.
                i.putExtra("br.com.bb.android.triedaction", remote.getAction());

                mActivity.startActivity(i);
            }
        } else if (result.getError() == AsyncError.NETWORK_OUT_OF_RANGE) {
            Toast.makeText(mActivity, "Por favor, verifique sua conexão", Toast.LENGTH_SHORT).show();
        }
        // Runs for every error path, including the unauthorized and network cases above.
        if(null != mActivity) {
            final DialogFragment progress = (DialogFragment) mActivity.getFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG);
            if(null != progress) {
                // Allowing state loss avoids an IllegalStateException when the activity has
                // already saved its state, which can happen because this runs after an
                // asynchronous result.
                progress.dismissAllowingStateLoss();
            }
        }
    }
}
