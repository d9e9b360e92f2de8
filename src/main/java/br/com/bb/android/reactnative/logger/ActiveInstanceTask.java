/*
 * Fetches the active server instance details on a background thread and hands the outcome to an
 * ActionCallback. doInBackground builds a request to the application version service, runs it
 * through ServiceRequestExecutor with ActiveInstanceParser, and returns the parsed object or null.
 * onPostExecute then turns that value into a success or error result. saveLog, the ErrorLogger
 * entry point, simply starts the task.
 */
package br.com.bb.android.reactnative.logger;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.error.ErrorLogger;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;

import app.featureflags.FeatureFlags;

import app.request.ServiceRequestExecutor;

public class ActiveInstanceTask extends ParallelAsyncTask<Void, Void, ActiveInstance> implements ErrorLogger {

    private Context mContext;
    private ActionCallback<ActiveInstance, Activity> mCallback;

    public ActiveInstanceTask(Context context, ActionCallback<ActiveInstance, Activity> callback){
        mContext = context;
        mCallback = callback;
    }
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected ActiveInstance doInBackground(Void... unused) {
        // Without a context no request can be built; the null returned here later becomes a
        // connection error result.
        if(mContext == null) {
            return null;
        }
        // With the SAFE_MODE flag on, no request is made, yet the callback still receives the
        // connection error.
        if (FeatureFlags.getInstance().isEnabled("SAFE_MODE")) {
            return null;
        }

        ServerRequest request = ServerRequest.createAServerRequest()
                .requestingOn("servico/ServicoVersaoCentralizador/versaoDaAplicacaoWeb")
                .withinContext(mContext);

        ServiceRequestExecutor<ActiveInstance> executor = new ServiceRequestExecutor<>(request, new ActiveInstanceParser(), mContext, "");
        // Any failure during execution is swallowed and reported as null.
        try {
            executor.execute();
            return executor.getResult();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... unused) {
    }

    @Override
    protected void onPostExecute(ActiveInstance response) {
        if (mCallback == null) {
            return;
        }
        if(response != null) {
            mCallback.actionDone(new GenericAsyncResult<ActiveInstance>(response));
        }else{
            mCallback.actionDone(new GenericAsyncResult<ActiveInstance>(AsyncError.COULD_NOT_CONNECT_TO_SERVER));
        }
    }

    @Override
    public void saveLog() {
        execute();
    }
}
