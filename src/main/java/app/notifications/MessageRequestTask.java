/*
 * Sends one request to a named service on an AsyncTask worker thread and passes the outcome to a
 * callback. The request carries the device id and a long-message flag. The reply bytes are decoded
 * as UTF-8 and returned as text with no error. A transport or response exception instead yields a
 * null text paired with an AsyncError value. Network-out-of-range and connection-creation failures
 * also write an entry to the app's error log.
 */
package app.notifications;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.protocols.results.AsyncResultString;

import java.io.IOException;

import logging.Logger;

public class MessageRequestTask extends AsyncTask<Void, Void, AsyncResultString> {

	private String TAG = MessageRequestTask.class.getSimpleName();
	
	private ActionCallback<String, BaseActivity> callback;
	private String serviceName;
	private Context context;
    private boolean longMessage;
	/**
	 * The context supplies the device id and the request context, and resolves the error-log
	 * strings.
	 */
	public MessageRequestTask(Context context, String serviceName, boolean longMessage, ActionCallback<String, BaseActivity> callback) {
		super();
		this.context = context;
		this.callback = callback;
		this.serviceName = serviceName;
        this.longMessage = longMessage;
	}

	/**
	 * Runs off the UI thread. The request sends idDispositivo with the device id, and msgLonga
	 * with "sim" when longMessage is true or "nao" when false.
	 */
	@Override
	protected AsyncResultString doInBackground(Void... params) {
		
		// Realiza a chamada
		ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(serviceName).addingParameter("idDispositivo", AndroidUtil.getDeviceId(context)).addingParameter("msgLonga", longMessage ? "sim" : "nao").withinContext(context);
		try {
			ServerConnector connector = ServerConnector.getInstance();
			byte[] response = connector.sendRequest(serverRequest);
			// Any byte array, including an empty one, is treated as success: an empty body is
			// returned as an empty string with a null error.
			String result = "";

			// Gera a resposta
			result = new String(response, "UTF-8");
			
			return new AsyncResultString(result, null);
		} catch (NetworkOutOfRangeException e) {
			// Only this failure and the connection-creation failure below write to
			// ErrorLogController; the other catches only log.
			ErrorLogController.saveError(context, context.getString(R.string.app_notifications), context.getString(R.string.api_conection_problem));
			Logger.errorWithThrowable(TAG, "", e);
			return new AsyncResultString(null, AsyncError.NETWORK_OUT_OF_RANGE);
		} catch (CouldNotCreateHttpConnectionToServerException e) {
			ErrorLogController.saveError(context, context.getString(R.string.app_notifications), context.getString(R.string.api_conection_problem));
			Logger.errorWithThrowable(TAG, "", e);
			return new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);
		} catch (IOException e) {
			// This and the remaining catches all map to COULD_NOT_CONNECT_TO_SERVER, so the
			// callback cannot tell these failures apart.
			Logger.errorWithThrowable(TAG, "", e);
			return new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);
		} catch (ResponseWithErrorException e) {
			Logger.errorWithThrowable(TAG, "", e);
			return new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);			
		} catch (CouldNotDecompressResponseException e) {
			Logger.errorWithThrowable(TAG, "", e);
			return new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);
		} catch (MessageErrorException e) {
			Logger.errorWithThrowable(TAG, "", e);
			return new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);
		}
	}
	
	@Override
	protected void onPostExecute(AsyncResultString result) {
		// onPostExecute runs on the UI thread, so actionDone is called there; a null callback
		// means the result is dropped.
		super.onPostExecute(result);
		if (callback != null) {
			callback.actionDone(result);
		}
	}
}
