/*
 * Deletes one entry in the background, first through EntryService and then from the local
 * EntrySqlite store. A progress dialog is shown while it runs if the callback's context is an
 * Activity. doInBackground does not throw; it stores any failure in mError. onPostExecute runs on
 * the UI thread, dismisses the dialog and passes either the item to handleResponse or mError to
 * handleError.
 */
package br.com.bb.android.minhasfinancas.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntryService;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.utils.ViewUtils;

public class EntryDeleteService extends AsyncTask<EntryItem, Void, EntryItem> {

    public static final String TAG = EntryDeleteService.class.getSimpleName();

    private TaskCallback<EntryItem> mTaskCallback;

    /**
     * Set on the background thread and read in onPostExecute; a non-null value sends the outcome
     * to handleError.
     */
    private Exception mError;

    private ProgressDialog mProgressDialog;

    public EntryDeleteService(TaskCallback<EntryItem> callback) {
        this.mTaskCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (mTaskCallback.getContext() instanceof Activity) {
            mProgressDialog = ViewUtils.buildProgressDialog((Activity) mTaskCallback.getContext());
        }
    }

    @Override
    protected EntryItem doInBackground(EntryItem... entryItems) {
        EntryItem resposta = null;
        try {
            if (entryItems[0] != null) {
                // Only items whose getIndicadorTransacaoManual() equals "S" are deleted; any other
                // value, including null, gives a CouldNotDeleteException and a null result.
                if ("S".equals(entryItems[0].getIndicadorTransacaoManual())) {
                    // EntryService deletion runs first; if it throws, the catch skips the
                    // EntrySqlite delete and the local row stays.
                    new EntryService(mTaskCallback.getContext()).delete(entryItems[0]);
                    EntrySqlite.getInstance(mTaskCallback.getContext()).delete(entryItems[0]);
                    resposta = entryItems[0];
                } else {
                    mError = new CouldNotDeleteException("Somente transações manuais podem ser excluídas", null);
                }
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
            mTaskCallback.handleError(mError);
            BBLog.e(TAG, "Erro ao excluir item.", mError);
        }

    }
}
