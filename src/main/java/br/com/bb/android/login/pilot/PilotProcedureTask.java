package br.com.bb.android.login.pilot;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentActivity;

import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.segmentation.client.SegmentedClientAccount;

/**
 * Classe Base para ser utilizada nos testes de piloto em cada sub-app.
 */
public class PilotProcedureTask<T extends Activity>  extends AsyncTask<Void, Void, Pilot>{

	private ActionCallback<Pilot,T> mActionCallback;
	private Context mContext;
	private SegmentedClientAccount mClientAccount;
	private LoadingDialogFragment loadingDialog;
	private String mRelativePilotUrl;

	/**
	 * Cria uma instância 
	 * @param context Contexto da activity 
	 * @param clientAccount Conta do cliente 
	 * @param actionCallback Callback para representar ações 
	 * @param relativePilotUrl Url para o serviço
	 */
	public PilotProcedureTask(Context context, SegmentedClientAccount clientAccount,	ActionCallback<Pilot,T> actionCallback, String relativePilotUrl) {
		
		this.mContext = context;
		this.mClientAccount = clientAccount;
		this.mActionCallback = actionCallback;
		this.mRelativePilotUrl = relativePilotUrl;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = new LoadingDialogFragment();
		loadingDialog.setCancelable(false);
		// The context must be a FragmentActivity, or this cast fails before the request starts.
		// The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
		loadingDialog.show(((FragmentActivity)(mContext)).getFragmentManager(), LoadingDialogFragment.TAG);
	}
	
	@Override
	protected Pilot doInBackground(Void... args) {
		// Runs the blocking network call off the main thread, and PilotProcedure never returns
		// null for the handled failures.
		Pilot result = new PilotProcedure(mContext, mClientAccount, mRelativePilotUrl).isPilot();
		return result;
	}

	@Override
	protected void onPostExecute(Pilot pilot) {
		super.onPostExecute(pilot);
		
		// The callback runs before the dialog is dismissed, so anything it shows appears while the
		// loading dialog is still up.
		mActionCallback.actionDone(new GenericAsyncResult<Pilot>(pilot));
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}
}
