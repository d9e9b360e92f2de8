/*
 * Creates one entry in the background: EntryService.insert returns the stored item, which is
 * filled with defaults and then saved to EntrySqlite. A progress dialog appears if the callback's
 * context is an Activity and is dismissed in onPostExecute. onPostExecute then passes the returned
 * item to handleResponse, or the captured mError to handleError.
 */
package br.com.bb.android.minhasfinancas.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntryService;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.utils.ViewUtils;

public class EntryInsertService extends AsyncTask<EntryItem, Void, EntryItem> {

    public static final String TAG = EntryInsertService.class.getSimpleName();

    private boolean showLoading;

    private TaskCallback<EntryItem> mTaskCallback;

    private Exception mError;

    private ProgressDialog mProgressDialog;

    public EntryInsertService(TaskCallback<EntryItem> callback) {
        this(callback, true);
    }

    public EntryInsertService(TaskCallback<EntryItem> callback, boolean showLoading) {
        this.mTaskCallback = callback;
        this.showLoading = showLoading;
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

        // Only the first vararg is used; a null item gives a CouldNotInsertException.
        EntryItem lancamento = entryItems[0];

        try {
            if (lancamento != null) {

                resposta = new EntryService(mTaskCallback.getContext()).insert(lancamento);


                // EntrySqlite saves the item returned by EntryService, not the submitted one, so a
                // missing date is taken from the submitted item and a missing time is set to
                // "23:59:59".
                if (resposta.getDataTransacao() == null) {
                    resposta.setDataTransacao(lancamento.getDataTransacao());
                }

                if (resposta.getHorarioTransacao() == null) {
                    resposta.setHorarioTransacao("23:59:59");
                }

                // The local save comes only after EntryService succeeds, because any exception
                // jumps to the catch and skips this line.
                EntrySqlite.getInstance(mTaskCallback.getContext()).insert(resposta);
            } else {
                mError = new CouldNotInsertException("Registro invalido.", null);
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
            BBLog.e(TAG, "Erro na inserção do registro.", mError);
            mTaskCallback.handleError(mError);
        }

    }
}
