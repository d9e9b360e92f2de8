/*
 * Fetches the active server instance details in the background and reports them to a callback; as
 * an ErrorLogger, saveLog is what starts the fetch. doInBackground requests the configured
 * version-service URL through a ServiceManager with ActiveInstanceParser. onPostExecute then hands
 * the callback either the parsed instance or a could-not-connect error.
 */
package br.com.bb.android.errorlogger;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.AppParam;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.error.ErrorLogger;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.serverlogger.ActiveInstance;
import br.com.bb.android.login.ActiveInstanceParser;
import br.com.bb.android.servicemanager.ServiceManager;

/**
 * Asynchronous task to get the active server instance infos
 *
 */
public class ActiveInstanceTask extends AsyncTask<Void, Void, ActiveInstance> implements ErrorLogger {

    private Context mContext;
    private ActionCallback<ActiveInstance, Activity> mCallback;

    public ActiveInstanceTask(Context context, ActionCallback<ActiveInstance, Activity> callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        // nothing to do
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // do nothing
    }

    /**
     * Runs off the UI thread. Returns null when no context was given, or when the request or
     * parsing throws, since every exception is swallowed. onPostExecute turns that null into the
     * connection error, so the callback cannot tell these cases apart.
     */
    @Override
    protected ActiveInstance doInBackground(Void... params) {
        ActiveInstance activeInstance = null;

        if (mContext != null) {
            ServerRequest serverRequest = ServerRequest.createAServerRequest()
                    .requestingOn(AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_SERVICO_VERSAO_CENTRALIZADOR.toString()))
                    .withinContext(mContext);

            ServiceManager<ActiveInstance> smInstance = new ServiceManager<ActiveInstance>(serverRequest,
                    new ActiveInstanceParser(), mContext, "");

            try {
                smInstance.execute();
                activeInstance = smInstance.getResult();

            } catch (Exception e) {
                // do nothing
            }
        }

        return activeInstance;
    }

    /**
     * Runs on the UI thread; with a null callback the result is dropped.
     */
    @Override
    protected void onPostExecute(ActiveInstance activeInstance) {
        if (mCallback != null) {
            if (activeInstance != null) {
                mCallback.actionDone(new GenericAsyncResult<ActiveInstance>(activeInstance));
            } else {
                mCallback.actionDone(new GenericAsyncResult<ActiveInstance>(AsyncError.COULD_NOT_CONNECT_TO_SERVER));
            }
        }
    }

    /**
     * An AsyncTask can be executed only once, so each instance supports a single saveLog call; a
     * second call throws IllegalStateException.
     */
    @Override
    public void saveLog() {
        this.execute();
    }
}
