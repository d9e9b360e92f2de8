/*
 * Handles requests made from an external container activity on a smartphone. On success it adds
 * the screen as a TransactionalFragment or goes back, shows the action bar for one screen
 * identifier, and dismisses the loading dialog. On error it first dismisses the dialog. An
 * unauthorized remote error then starts login with the failed action and its parameters, and other
 * protocol errors show an alert whose button finishes the activity. A null result finishes the
 * activity.
 */
package br.com.bb.android.actioncallback;

import android.content.DialogInterface;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import app.login.error.LoginExceptionConverter;

public class RequestOnExternalContainerSmartphoneActionCallback extends TransactionalActionCallback<BaseExternalContainerFragmentActivity> {

	public RequestOnExternalContainerSmartphoneActionCallback(BaseExternalContainerFragmentActivity activity) {
		super(activity);
	}

	@Override
	public void actionDidFinish(Screen screen) {
		if (mActivity != null) {
			// The action bar is shown for this screen identifier to match the error path, which
			// hides it for the same action before login.
			if (screen.getScreenIdentifier() != null && screen.getScreenIdentifier().contains("RegistraSaqueMovel/entrada")) {
				mActivity.getSupportActionBar().show();
			}
			if ((screen.getSessions() != null) && (!screen.getSessions().isEmpty())) {
				TransactionalFragment fragment = TransactionalFragment.newInstance(screen);
				mActivity.addAdditionalFragment(fragment);
			} else {
				mActivity.onBackPressed();
			}
			// On success the dialog is dismissed after the fragment change. On error it is
			// dismissed before any handling, so it does not stay over the alert or the login flow.
			LoadingDialogFragment loadingDialogFragment = mActivity.getLoadingDialog();
			if (loadingDialogFragment!=null) {
                loadingDialogFragment.dismiss();
            }
		}
	}

	@Override
	public void actionDidFinishWithError(AsyncResult<Screen> asyncResult) {
        if (mActivity != null) {
            LoadingDialogFragment loadingDialogFragment = mActivity.getLoadingDialog();
            if (loadingDialogFragment != null) {
                loadingDialogFragment.dismiss();
            }
        }
		// Remote results are tested first. An error that is not a remote result but is a protocol
		// result falls to the alert branch, and any other error type gets no reaction.
		if (asyncResult instanceof RemoteProtocolAsyncResult<?>) {
			RemoteProtocolAsyncResult<Screen> remoteResult = (RemoteProtocolAsyncResult<Screen>) asyncResult;
			if (remoteResult.getConnectorErrorCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {
				if (mActivity != null) {
					if(remoteResult.getAction() != null && remoteResult.getAction().contains("RegistraSaqueMovel/entrada")) {
						if (mActivity != null && mActivity.getSupportActionBar() != null) {
							mActivity.getSupportActionBar().hide();
						}
					}

					mActivity.startLoginWithPendingOperation(remoteResult.getAction(), remoteResult.getAdditionalParams());

				}
			}
		} else if (asyncResult instanceof ProtocolAsyncResult<?>) {
            // Outros erros de protocolo: apenas exibir um erro.
			if (!mActivity.isFinishing()) {
				String message = new LoginExceptionConverter().getMessageByAsyncError(mActivity, asyncResult.getError());
				// Dismissing the alert finishes the activity, so the container closes after any
				// protocol error shown here.
				new DialogErrorMessage().showMessage(mActivity, mActivity.getResources().getString(R.string.app_alert), message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
					}
				});
			}
		 }
    }

	@Override
	public void actionDone(AsyncResult<Screen> result) {
        // A null result has no outcome to show, so the container is closed instead of passing the
        // result to the inherited handling.
        if (result != null) {
            super.actionDone(result);
        } else {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    }
}
