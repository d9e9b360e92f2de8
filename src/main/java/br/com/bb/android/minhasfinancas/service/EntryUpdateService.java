/*
 * Updates one entry in the background through EntryService and then EntrySqlite, passing the same
 * item to both and returning it as the result. A progress dialog appears if the callback's context
 * is an Activity. onPostExecute dismisses it and calls handleResponse, or calls handleError with
 * the exception saved in mError.
 */
package br.com.bb.android.minhasfinancas.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntryService;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.utils.ViewUtils;

public class EntryUpdateService extends AsyncTask<EntryItem, Void, EntryItem> {

    public static final String TAG = EntryUpdateService.class.getSimpleName();

    private boolean showLoading;

    private TaskCallback<EntryItem> mTaskCallback;

    private Exception mError;

    private ProgressDialog mProgressDialog;

    public EntryUpdateService(TaskCallback<EntryItem> callback) {
        this(callback, true);
    }

    public EntryUpdateService(TaskCallback<EntryItem> callback, boolean showLoading) {
        this.mTaskCallback = callback;
        this.showLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        // The dialog builder takes an Activity, hence the cast. With any other context no dialog
        // is built, and the null check in onPostExecute skips the dismiss.
        if (mTaskCallback.getContext() instanceof Activity) {
            mProgressDialog = ViewUtils.buildProgressDialog((Activity) mTaskCallback.getContext());
        }
    }

    @Override
    protected EntryItem doInBackground(EntryItem... entryItems) {
        EntryItem resposta = null;
        try {
            if (entryItems[0] != null) {
                // EntrySqlite is updated only after EntryService returns without throwing, so a
                // failure there leaves the local copy unchanged.
                new EntryService(mTaskCallback.getContext()).update(entryItems[0]);
                EntrySqlite.getInstance(mTaskCallback.getContext()).update(entryItems[0]);
                resposta = entryItems[0];
            } else {
                // A null item reports a CouldNotUpdateException and a null result.
                mError = new CouldNotUpdateException("Registro invalido.", null);
            }
        } catch (Exception e) {
            mError = e;
        }

        return resposta;
    }

    @Override
    protected void onPostExecute(EntryItem entryItem) {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        if (mTaskCallback != null && mError == null) {
            mTaskCallback.handleResponse(entryItem);
        } else {
            BBLog.e(TAG, "Erro na atualização do item.", mError);
            mTaskCallback.handleError(mError);
        }

    }
}
