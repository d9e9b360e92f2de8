/*
 * Returns the entries between two dates from the local EntrySqlite store, after first pulling any
 * months not yet cached from EntryService into it. A static set of month starts, shared by every
 * instance, records which months have been pulled, so later lists over the same months read only
 * locally. The deleteAllExistingEntries flag wipes the local store and that set before loading,
 * and ocultarEventos is passed through to the local query. Errors from any step are stored in
 * mError and reach handleError in onPostExecute.
 */
package br.com.bb.android.minhasfinancas.service;

import android.os.AsyncTask;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntryService;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class EntryListService extends AsyncTask<Void, Void, List<EntryItem>> {

    public static final String TAG = EntryListService.class.getSimpleName();

    /**
     * Keys are month starts from Utils.getFirstDayOfMonth. Being static, the set outlives each
     * task, and only doInBackground clears it, together with the store.
     */
    private static HashSet<Date> mMesesCacheados = new HashSet<>();

    private TaskCallback<List<EntryItem>> mTaskCallback;

    private Exception mError;

    private Date mDataInicio;

    private Date mDataFim;

    private boolean mDeleteAllExistingEntries;

    private EntrySqlite mEntrySqlite;

    private boolean ocultarEventos;

    public EntryListService(TaskCallback<List<EntryItem>> taskCallback, Date dataInicio, Date dataFim) {
        init(taskCallback, dataInicio, dataFim, false, false);
    }

    public EntryListService(TaskCallback<List<EntryItem>> taskCallback, Date dataInicio, Date dataFim, boolean deleteAllExistingEntries) {
        init(taskCallback, dataInicio, dataFim, deleteAllExistingEntries, false);
    }

    public EntryListService(TaskCallback<List<EntryItem>> taskCallback, Date dataInicio, Date dataFim, boolean deleteAllExistingEntries, boolean ocultarEventos) {
        init(taskCallback, dataInicio, dataFim, deleteAllExistingEntries, ocultarEventos);
    }

    private void init(TaskCallback<List<EntryItem>> taskCallback, Date dataInicio, Date dataFim, boolean deleteAllExistingEntries, boolean ocultarEventos) {
        this.mTaskCallback = taskCallback;
        this.mDataInicio = dataInicio;
        this.mDataFim = dataFim;
        this.mDeleteAllExistingEntries = deleteAllExistingEntries;
        // The callback's context is read here in the constructor, so it must already be available
        // before execute.
        this.mEntrySqlite = EntrySqlite.getInstance(mTaskCallback.getContext());
        this.ocultarEventos = ocultarEventos;
    }

    @Override
    protected List<EntryItem> doInBackground(Void... params) {
        List<EntryItem> resposta = null;
        try {

            // The store and the cache set are cleared together; clearing only the store would
            // leave months marked as cached with no local rows, and they would never be fetched
            // again.
            if (mDeleteAllExistingEntries) {
                mEntrySqlite.deleteAll();
                mMesesCacheados.clear();
            }

            carregarLancamentos();

            // The result is always read from the local store, even for months just fetched, so the
            // list comes from one source whether or not a fetch happened.
            resposta = mEntrySqlite.list(mDataInicio, mDataFim, ocultarEventos);
        } catch (Exception e) {
            mError = e;
        }

        return resposta;
    }

    /**
     * Fetches the start month, the end month and any uncached month between them. Range 10 Jan to
     * 20 Mar with neither end cached, or with February uncached, fetches 1 Jan to 31 Mar in one
     * call; with January and February cached it fetches 1 to 31 Mar.
     */
    private void carregarLancamentos() throws CouldNotFindException, CouldNotInsertException {
        boolean carregarMesDataInicio = !mMesesCacheados.contains(Utils.getFirstDayOfMonth(mDataInicio));
        List<Date> mesesIntermediarios = new ArrayList<>();
        Calendar mes = Calendar.getInstance();
        mes.setTime(Utils.getFirstDayOfMonth(mDataInicio));
        mes.add(Calendar.MONTH, 1);
        // before() excludes the end month, so only months strictly between the two ends are
        // checked; for 10 Jan to 20 Mar the loop checks 1 Feb only.
        while (mes.getTime().before(Utils.getFirstDayOfMonth(mDataFim))) {
            Date primeiroDia = Utils.getFirstDayOfMonth(mes.getTime());
            if (!mMesesCacheados.contains(primeiroDia)) {
                mesesIntermediarios.add(primeiroDia);
            }
            mes.add(Calendar.MONTH, 1);
        }
        // A range inside one month never sets this flag, so in that case the start-month flag
        // alone decides the fetch.
        boolean carregarMesDataFim = !Utils.getFirstDayOfMonth(mDataInicio).equals(Utils.getFirstDayOfMonth(mDataFim)) &&
                !mMesesCacheados.contains(Utils.getFirstDayOfMonth(mDataFim));

        Date dataInicio = null, dataFim = null;
        // Any uncached month in between forces the whole span, from the start month's first day to
        // the end month's last day, even when both ends are already cached.
        if ((carregarMesDataInicio && carregarMesDataFim) || !mesesIntermediarios.isEmpty()) {
            dataInicio = Utils.getFirstDayOfMonth(mDataInicio);
            dataFim = Utils.getLastDayOfMonth(mDataFim);
        } else if (carregarMesDataInicio && !carregarMesDataFim) {
            dataInicio = Utils.getFirstDayOfMonth(mDataInicio);
            dataFim = Utils.getLastDayOfMonth(mDataInicio);
        } else if (!carregarMesDataInicio && carregarMesDataFim) {
            dataInicio = Utils.getFirstDayOfMonth(mDataFim);
            dataFim = Utils.getLastDayOfMonth(mDataFim);
        }

        if (dataInicio != null) {
            List<EntryItem> lancamentos = new EntryService(mTaskCallback.getContext()).list(dataInicio, dataFim);
            mEntrySqlite.insertExcluindoExistente(lancamentos, dataInicio, dataFim);
        }

        // dataInicio is non-null whenever this flag is set, because the first or second branch
        // above assigned it to the start month.
        if (carregarMesDataInicio) {
            mMesesCacheados.add(Utils.getFirstDayOfMonth(dataInicio));
        }

        if (carregarMesDataFim) {
            mMesesCacheados.add(Utils.getFirstDayOfMonth(dataFim));
        }

        mMesesCacheados.addAll(mesesIntermediarios);
    }

    @Override
    protected void onPostExecute(List<EntryItem> entryList) {
        // An IllegalStateException thrown by handleResponse is logged and not passed to
        // handleError.
        if (mTaskCallback != null && mError == null) {
            try {
                mTaskCallback.handleResponse(entryList);
            } catch (IllegalStateException e) {
                BBLog.e(TAG, "Erro na listagem de lancamentos.", e);
            }
        } else {
            BBLog.e(TAG, "Erro na listagem de lancamentos.", mError);
            mTaskCallback.handleError(mError);
        }
    }
}
