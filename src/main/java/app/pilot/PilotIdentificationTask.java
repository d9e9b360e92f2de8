/*
 * Runs pilot identification through PilotIdentifier in doInBackground and shows a non-cancelable
 * loading dialog in onPreExecute. When the work finishes, it hands the PilotConfig to the callback
 * wrapped in a GenericAsyncResult and then dismisses the dialog.
 */
package app.pilot;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import pilot.PilotConfig;

public class PilotIdentificationTask<T extends Activity> extends ParallelAsyncTask<Void, Void, PilotConfig> {

    private SegmentedClientAccount clientAccount;

    private Context context;

    private ActionCallback<PilotConfig, T> callback;

    private LoadingDialogFragment loadingDialog;

    /**
     * Set to true in the constructor and never changed here, so the loading dialog is always
     * shown.
     */
    private boolean showLoading;

    private String operation;

    /**
     * context must be a FragmentActivity, because onPreExecute casts it to show the dialog.
     */
    public PilotIdentificationTask(Context context, SegmentedClientAccount clientAccount, ActionCallback<PilotConfig, T> callback, String operation) {
        this.context = context;
        this.clientAccount = clientAccount;
        this.callback = callback;
        this.operation = operation;
        showLoading = true;
    }

    @Override
    protected PilotConfig doInBackground(Void... params) {
        return new PilotIdentifier(context, clientAccount, operation).identifyPilot();
    }

    @Override
    protected void onPostExecute(PilotConfig result) {
        super.onPostExecute(result);
        // The callback runs before the dialog is dismissed; on failures that PilotIdentifier
        // handles, it receives a default PilotConfig rather than an exception.
        callback.actionDone((new GenericAsyncResult<PilotConfig>(result)));
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showLoading) {
            loadingDialog = new LoadingDialogFragment();
            loadingDialog.setCancelable(false);
            loadingDialog.show(((FragmentActivity) context).getFragmentManager(), LoadingDialogFragment.TAG);
        }
    }
}
