/*
 * Fetches Facebank notifications from the server on a background thread and hands the outcome to
 * an ActionCallback on the UI thread. doInBackground sends a request with no parameters to a fixed
 * service path and stores the response as a string, or maps each connector exception to an
 * AsyncError; network and connection failures are also saved through ErrorLogController.
 * onPostExecute then passes the result, which doInBackground never returns as null, to the
 * callback if one was given.
 */
package br.com.bb.android.notifications.facebank;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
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
import br.com.bb.android.notifications.R;

import java.util.HashMap;
import java.util.Map;

public class FacebankNotificationContainerAsyncTask extends AsyncTask<Void, Void, AsyncResult<String>> {

    /* ------------------------------------------------------------------------
     * FIELDS
     * ------------------------------------------------------------------------ */
    private Context mContext;
    /**
     * May be null, in which case onPostExecute drops the result.
     */
    private ActionCallback<String, ? extends BaseActivity> mActionCallback;
    /**
     * Service path requested on every run of this task.
     */
    private final String URL_FACEBANK_NOTIFICATION = "servico/ServicoNotificacao/notificacoes";

    /* ------------------------------------------------------------------------
     * STATIC INITIALIZERS
     * ------------------------------------------------------------------------ */
    private static final String TAG = FacebankNotificationContainerAsyncTask.class.getName();

    /* ------------------------------------------------------------------------
     * CONSTRUCTORS
     * ------------------------------------------------------------------------ */

    public FacebankNotificationContainerAsyncTask(Context mContext,
                                                  ActionCallback<String, ? extends BaseActivity> mActionCallback) {
        this.mContext = mContext;
        this.mActionCallback = mActionCallback;
    }

    /* ------------------------------------------------------------------------
     * INHERITED METHODS
     * ------------------------------------------------------------------------ */
    @Override
    protected AsyncResult<String> doInBackground(Void... parameters) {
        // Created before the try so that success and each caught failure return the same object,
        // with either the JSON or an error set.
        FacebankNotificationContainerAsyncResult messageContainerAsyncResult = new FacebankNotificationContainerAsyncResult();

        try {
            ServerConnector serverConnector = ServerConnector.getInstance();
            // Left empty, so the request carries no parameters.
            Map<String, String> params = new HashMap<String, String>();

            ServerRequest serverRequest = ServerRequest.createAServerRequest()
                    .requestingOn(URL_FACEBANK_NOTIFICATION)
                    .addingAllParameters(params)
                    .withinContext(this.mContext);

            // Only the raw string is kept here; parsing happens later in the callback, on the UI
            // thread.
            String result = new String(serverConnector.sendRequest(serverRequest));

            messageContainerAsyncResult.setJSonResult(result);

        } catch (NetworkOutOfRangeException e) {
            BBLog.d(TAG, e.getMessage());
            // Only this failure and the connection failure below are written to the error log,
            // under the notifications title with the connection-problem message; the other
            // failures are only logged.
            ErrorLogController.saveError(mContext,
                    mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_conection_problem));
            messageContainerAsyncResult.setAsyncError(AsyncError.NETWORK_OUT_OF_RANGE);
        } catch (CouldNotCreateHttpConnectionToServerException e) {
            ErrorLogController.saveError(mContext,
                    mContext.getString(R.string.app_notifications),
                    mContext.getString(R.string.api_conection_problem));
            messageContainerAsyncResult.setAsyncError(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
            BBLog.d(TAG, e.getMessage());
        } catch (ResponseWithErrorException e) {
            // A server-side error is the only case mapped to SERVER_ERROR; decompression and
            // message errors below reuse COULD_NOT_CONNECT_TO_SERVER.
            messageContainerAsyncResult.setAsyncError(AsyncError.SERVER_ERROR);
            BBLog.d(TAG, e.getMessage());
        } catch (CouldNotDecompressResponseException e) {
            messageContainerAsyncResult.setAsyncError(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
            BBLog.d(TAG, e.getMessage());
        } catch (MessageErrorException e) {
            messageContainerAsyncResult.setAsyncError(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
            BBLog.d(TAG, e.getMessage());
        }

        return messageContainerAsyncResult;
    }


    @Override
    protected void onPostExecute(AsyncResult<String> jsonResult) {
        // Runs on the UI thread after doInBackground finishes.
        if (mActionCallback != null) {
            mActionCallback.actionDone(jsonResult);
        }
    }

}
