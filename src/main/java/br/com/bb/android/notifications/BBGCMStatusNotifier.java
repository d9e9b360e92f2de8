/*
 * Runs in the background to post a notification code to a server URL and hands the response text
 * to an optional callback on the main thread. doInBackground sends the request and returns null
 * after logging any of the caught connector failures. onPostExecute then receives that value and
 * passes it to the callback.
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
 * Classe responsavel por fazer a requisicao, ao servidor, atualizacao do status da notificacao.
 *
 */
public class BBGCMStatusNotifier extends AsyncTask<Void, Void, String> {

    private String TAG = BBGCMStatusNotifier.class.getSimpleName();

    /**
     * May be null, in which case the response is discarded after logging.
     */
    private ActionCallback<String, BaseActivity> mActionCallback;

    /**
     * Contexto que esta executando a acao.
     */
    private Context mContext;

    private String mUrl;

    private String mNotificationCode;

    public BBGCMStatusNotifier(Context context, String codeNotification, String pUrl,
            ActionCallback<String, BaseActivity> pActionCallback) {

        mContext = context;

        mNotificationCode = codeNotification;

        mUrl = pUrl;

        mActionCallback = pActionCallback;
    }

    @Override
    protected String doInBackground(Void ... voids) {
        // Stays null when any caught exception occurs, which is how failure reaches onPostExecute.
        String jSonResult = null;

        try {
            Map<String, String> parameterMap = new HashMap<String, String>();
            // The parameter name is read from the app configuration, and only its value comes from
            // the notification code.
            parameterMap.put(AppParamsConfig.getInstance().getParam(AppParam.PARAM_ATRIBUTO_CODIGO_PUSH.toString()),
                    mNotificationCode);

            byte [] response = ServerConnector.getInstance().sendRequest(
                    ServerRequest.createAServerRequest().requestingOn(mUrl).addingAllParameters(parameterMap)
                            .withinContext(mContext));
            // Decodes the bytes with the platform default charset.
            jSonResult =  new String(response);
        } catch (NetworkOutOfRangeException e) {
            // Both connection failures record the same connection-problem message under the
            // notifications app label.
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_conection_problem));
            BBLog.d(TAG, e.getMessage());
        } catch (CouldNotCreateHttpConnectionToServerException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_conection_problem));
            BBLog.d(TAG, e.getMessage());
        } catch (ResponseWithErrorException e) {
            // Server error responses and undecompressable responses each store their own message,
            // while the technical detail goes only to the debug log.
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_serverresponsewitherror));
            BBLog.d(TAG, e.getMessage());
        } catch (CouldNotDecompressResponseException e) {
            ErrorLogController.saveError(mContext, mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_errorinserverresponse));
            BBLog.d(TAG, e.getMessage());
        } catch (MessageErrorException e) {
            // Here the exception's own message is what gets saved, not a fixed resource string.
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
            // The value is wrapped as-is, so the callback sees a null result after a failure whose
            // error was already recorded.
            mActionCallback.actionDone(new GenericAsyncResult<String>(s));
        }
    }
}
