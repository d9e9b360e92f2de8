/*
 * Runs the password-reset flow for a conta fácil account in the background while a blocking
 * loading dialog is shown, then delivers the rendered Container to a callback. onPreExecute shows
 * the dialog, doInBackground builds and runs the procedure from the stored context, account and
 * URL, and onPostExecute hands the result to the callback and then dismisses the dialog.
 */
package br.com.bb.android._rest.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentActivity;

import br.com.bb.android._rest.procedure.ResetPassworContaFacilProcedure;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.parser.Container;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class ResetPasswordContaFacilTask<T extends Activity>
		extends AsyncTask<Void, Void, Container> {

	private ActionCallback<Container, T> mActionCallback = null;
	private LoadingDialogFragment mLoadingDialog;
	private Context mContext;
	private SegmentedClientAccount mClientAccount;
	private String mRelativeUrl;

	public ResetPasswordContaFacilTask(Context context, SegmentedClientAccount session,
			ActionCallback<Container, T> actionCallback, String relativeUrl) {
		mContext = context;
		mClientAccount = session;
		mActionCallback = actionCallback;
		mRelativeUrl = relativeUrl;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mLoadingDialog = new LoadingDialogFragment();
		// Not cancelable, so the user cannot dismiss the dialog while the request is still
		// running.
		mLoadingDialog.setCancelable(false);
		// The cast requires the constructor's context to be a FragmentActivity; any other Context
		// throws ClassCastException here, before the task starts.
		mLoadingDialog.show(((FragmentActivity) mContext).getFragmentManager(),
				LoadingDialogFragment.TAG);
	}

	@Override
	protected Container doInBackground(Void... params) {

		// Executes on the worker thread and builds a new procedure on each run.
		ResetPassworContaFacilProcedure<?> processo = new ResetPassworContaFacilProcedure<T>(mContext,
				mClientAccount, mRelativeUrl);

		return processo.renderizaFluxoResetPassword();

	}

	@Override
	protected void onPostExecute(Container result) {

		super.onPostExecute(result);
		mActionCallback.actionDone(new GenericAsyncResult<Container>(result));
		// The dialog is only created in onPreExecute, so this check covers a run where that step
		// did not assign it.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

}
