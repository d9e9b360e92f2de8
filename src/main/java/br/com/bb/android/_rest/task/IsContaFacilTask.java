/*
 * Runs the conta fácil lookup for a segmented client account on an AsyncTask worker thread and
 * hands the resulting DadosContaDigital to a caller-supplied callback on the UI thread. The
 * constructor only stores the context, account, callback and relative URL; doInBackground builds
 * the procedure from them, and onPostExecute wraps its result for the callback.
 */
package br.com.bb.android._rest.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android._rest.model.DadosContaDigital;
import br.com.bb.android._rest.procedure.IsContaFacilProcedure;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class IsContaFacilTask<T extends Activity> extends
		AsyncTask<Void, Void, DadosContaDigital> {

	private ActionCallback<DadosContaDigital, T> mActionCallback = null;
	private LoadingDialogFragment mLoadingDialog;
	private Context mContext;
	private SegmentedClientAccount mClientAccount;
	private String mRelativeUrl;

	public IsContaFacilTask(Context context, SegmentedClientAccount session,
			ActionCallback<DadosContaDigital, T> actionCallback,
			String relativeUrl) {
		mContext = context;
		mClientAccount = session;
		mActionCallback = actionCallback;
		mRelativeUrl = relativeUrl;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected DadosContaDigital doInBackground(Void... params) {
		// Runs on the worker thread, so the procedure's blocking call stays off the UI thread; a
		// fresh procedure is built from the stored fields on each execution.
		return new IsContaFacilProcedure(mContext, mClientAccount, mRelativeUrl)
				.isContaFacil();
	}

	@Override
	protected void onPostExecute(DadosContaDigital result) {
		super.onPostExecute(result);
		// Runs on the UI thread; whatever doInBackground returned is wrapped unchanged, and the
		// callback fires before any dialog is dismissed.
		mActionCallback.actionDone(new GenericAsyncResult<DadosContaDigital>(result));
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

}
