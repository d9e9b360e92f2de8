/*
 * Fetches a SeuDinheiroList from the URL path through ServiceManager, with no request parameters,
 * sorts its items and hands the list to the callback. Failures are kept in mError and delivered
 * through handleError in onPostExecute. Unlike the entry tasks, it shows no progress dialog.
 */
package br.com.bb.android.minhasfinancas.service;

import android.os.AsyncTask;

import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.GenericUnwrappedParser;
import br.com.bb.android.minhasfinancas.bean.SeuDinheiroList;
import br.com.bb.android.servicemanager.ServiceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SeuDinheiroListService extends AsyncTask<Void, Void, SeuDinheiroList> {

    private static final String URL = "/servico/ServicoSaldos/listarSaldos";
    public static final String TAG = SeuDinheiroListService.class.getSimpleName();

    private TaskCallback<SeuDinheiroList> mTaskCallback;

    private Exception mError;

    public SeuDinheiroListService(TaskCallback<SeuDinheiroList> taskCallback) {
        this.mTaskCallback = taskCallback;
    }

    @Override
    protected SeuDinheiroList doInBackground(Void... voids) {
        SeuDinheiroList response = null;

        Map<String, String> parameter = new HashMap<>();
        ServerRequest serverRequest = ServerRequest.createAServerRequest()
                .requestingOn(URL)
                .addingAllParameters(parameter)
                .withinContext(mTaskCallback.getContext());
        ServiceManager<SeuDinheiroList> smInstance = new ServiceManager<>(serverRequest,
                new GenericUnwrappedParser<>(SeuDinheiroList.class),
                mTaskCallback.getContext(), null);

        try {
            smInstance.execute();
            response = smInstance.getResult();
            // Collections.sort orders the items in place by their natural ordering, so callers get
            // them already sorted. If the list is null it throws, and that is reported as the
            // error.
            Collections.sort(response.getSeuDinheiroItens());
        } catch (ResponseWithErrorException e) {
            // If the message is null or blank, a CouldNotUpdateException built from
            // getJsonResponseError() is used instead; otherwise the original exception is passed
            // on.
            mError = e.getMessage() == null || "".equals(e.getMessage().trim()) ?
                    new CouldNotUpdateException(e.getJsonResponseError(), e) : e;
        } catch (Exception e) {
            mError = e;
        }

        return response;
    }

    @Override
    protected void onPostExecute(SeuDinheiroList seuDinheiroList) {
        if (mTaskCallback != null && mError == null) {
            mTaskCallback.handleResponse(seuDinheiroList);
        } else {
            BBLog.e(TAG, "Erro na listagem de categorias.", mError);
            mTaskCallback.handleError(mError);
        }
    }
}
