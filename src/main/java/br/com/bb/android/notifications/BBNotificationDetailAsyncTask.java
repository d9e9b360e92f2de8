/*
 * Fetches a notification's detail from the server on a background thread by posting its code, then
 * delivers the response text to an optional callback on the main thread. doInBackground does the
 * request and converts errors into stored error log entries and a null return. onPostExecute
 * forwards whatever it got.
 */
package br.com.bb.android.notifications;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.AppParam;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe que faz a requisicao, ao servidor, do detalhe de uma notificacao a partir do seu codigo.
 *
 */
public class BBNotificationDetailAsyncTask extends AsyncTask<Void, Void, String> {

    private String TAG = BBNotificationDetailAsyncTask.class.getSimpleName();

    /**
     * Optional, and when it is null the fetched detail is only logged by URL.
     */
    private ActionCallback<String, BaseActivity> mActionCallback;

    /**
     * Contexto que esta executando a acao.
     */
    private Context mContext;

    private String mUrl;

    private String mNotificationCode;

    public BBNotificationDetailAsyncTask(Context context, String codeNotification, String pUrl,
            ActionCallback<String, BaseActivity> pActionCallback) {
        mContext = context;

        mNotificationCode = codeNotification;

        mUrl = pUrl;

        mActionCallback = pActionCallback;
    }

    @Override
    protected String doInBackground(Void ... voids) {
        // Remains null unless sendRequest returns normally.
        String jSonResult = null;

        try {
            Map<String, String> parameterMap = new HashMap<String, String>();
            // The request carries a single parameter whose key comes from the configured push code
            // attribute and whose value is the notification code.
            parameterMap.put(AppParamsConfig.getInstance().getParam(AppParam.PARAM_ATRIBUTO_CODIGO_PUSH.toString()),
                    mNotificationCode);

            byte [] response = ServerConnector.getInstance().sendRequest(
                    ServerRequest.createAServerRequest().requestingOn(mUrl).addingAllParameters(parameterMap)
                            .withinContext(mContext));
            // The server reply is turned into text using the platform default charset.
            jSonResult =  new String(response);
        } catch (NetworkOutOfRangeException e) {
            // Network out of range and failure to open a connection are both recorded as the same
            // connection problem.
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_conection_problem));
            BBLog.d(TAG, e.getMessage());
        } catch (CouldNotCreateHttpConnectionToServerException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_conection_problem));
            BBLog.d(TAG, e.getMessage());
        } catch (ResponseWithErrorException e) {
            // Each remaining failure type saves a distinct message, so the error log tells server
            // errors, bad payloads and message errors apart.
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_serverresponsewitherror));
            BBLog.d(TAG, e.getMessage());
        } catch (CouldNotDecompressResponseException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_errorinserverresponse));
            BBLog.d(TAG, e.getMessage());
        } catch (MessageErrorException e) {
            // Saves the server-provided message text directly.
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications), e.getMessage());
            BBLog.d(TAG, e.getMessage());
        }

        return jSonResult;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        BBLog.i(TAG, "Atualizacao do status da notificacao executado com sucesso: " + mUrl);

        if (mActionCallback != null) {
            // A null result here means one of the caught failures occurred.
            mActionCallback.actionDone(new GenericAsyncResult<String>(s));
        }
    }
}
