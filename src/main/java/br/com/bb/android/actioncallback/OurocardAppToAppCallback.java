/*
 * Transactional callback for an app-to-app flow in the external container. A finished screen with
 * sessions is shown as a new TransactionalFragment; a screen without sessions goes back instead,
 * and the loading dialog is dismissed in both cases. Errors also dismiss the loading dialog. An
 * unauthorized remote error closes the activity, and other protocol errors show an alert whose
 * button closes it. A null result closes the activity directly.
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

public class OurocardAppToAppCallback extends TransactionalActionCallback<BaseExternalContainerFragmentActivity> {

	public OurocardAppToAppCallback(BaseExternalContainerFragmentActivity context) {
		super(context);
	}

	@Override
	protected void actionDidFinish(Screen screen) {
		if (mActivity != null) {
			// A null or empty session list means there is nothing to show, so the user is sent
			// back.
			if (screen.getSessions() == null || screen.getSessions().isEmpty()) {
				mActivity.onBackPressed();
			} else {
				TransactionalFragment fragmentToAttach = TransactionalFragment.newInstance(screen);
				mActivity.addAdditionalFragment(fragmentToAttach);
			}
			// Dismissed after the screen change, whichever branch ran.
			LoadingDialogFragment loading = mActivity.getLoadingDialog();
			if (loading != null) {
				loading.dismiss();
			}
		}
	}

	@Override
	protected void actionDidFinishWithError(AsyncResult<Screen> result) {
		if (mActivity != null) {
			LoadingDialogFragment loading = mActivity.getLoadingDialog();
			if (loading != null) {
				loading.dismiss();
			}
		}
		if (result instanceof RemoteProtocolAsyncResult) {
			RemoteProtocolAsyncResult<?> res = (RemoteProtocolAsyncResult<?>) result;
			// Remote results with any code other than UNAUTHORIZED get no further handling here.
			if (res.getConnectorErrorCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {
				if (mActivity != null) {
					mActivity.finish();
				}
			}
		} else if (result instanceof ProtocolAsyncResult) {
			// Skips the alert when the activity is already finishing, since the alert would be
			// shown on a closing screen.
			if(mActivity.isFinishing()) {
				return;
			}
			// Turns the result's async error into display text through LoginExceptionConverter.
			String message = new LoginExceptionConverter().getMessageByAsyncError(mActivity, result.getError());
			DialogErrorMessage d = new DialogErrorMessage();
			d.showMessage(mActivity, mActivity.getResources().getString(R.string.app_alert), message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming the alert ends the flow by closing the activity.
					mActivity.finish();
				}
			});
		}
	}

	@Override
	public void actionDone(AsyncResult<Screen> result) {
		// Non-null results go through the superclass handling; null means there is nothing to
		// show, so the activity is closed.
		if (result != null) {
			super.actionDone(result);
		} else {
			if (mActivity != null) {
				mActivity.finish();
			}
		}
	}
}
