/*
 * Calls a named service with the device id on a ParallelAsyncTask and returns the UTF-8 reply to a
 * callback. The reply is expected to be a JSON object whose "string" field carries a server
 * message. A non-empty "string" becomes the result text paired with
 * MESSAGE_ERROR_COMMING_FROM_SERVER; an empty one makes the raw body the result with no error.
 * Transport and response exceptions give a null text with an AsyncError, and only network-range
 * and connection-creation failures also write to the error log.
 */
package app.notifications;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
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
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.protocols.results.AsyncResultString;

import java.io.IOException;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestTask extends ParallelAsyncTask<Void, Void, AsyncResultString> {

	private String TAG = ServerRequestTask.class.getSimpleName();
	
	private ActionCallback<String, BaseActivity> callback;
	private String serviceName;
	private Context context;

	public ServerRequestTask(Context context, String serviceName, ActionCallback<String, BaseActivity> callback) {
		super();
		this.context = context;
		this.callback = callback;
		this.serviceName = serviceName;
	}

	/**
	 * Runs off the UI thread. Unlike the message task, the request carries only idDispositivo.
	 */
	@Override
	protected AsyncResultString doInBackground(Void... params) {
		
		// Realiza a chamada
		ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(serviceName).addingParameter("idDispositivo", AndroidUtil.getDeviceId(context)).withinContext(context);
		try {
			ServerConnector connector = ServerConnector.getInstance();
			byte[] response = connector.sendRequest(serverRequest);
			String result = "";

			// Gera a resposta
			result = new String(response, "UTF-8");
			// When StringUtil reports the body empty, parsing is skipped and the empty body is a
			// success. For body {"string":"x"}, "x" comes back with
			// MESSAGE_ERROR_COMMING_FROM_SERVER. For {"string":""}, the whole body comes back with
			// a null error. A body that is not JSON, or lacks "string", makes getString throw
			// JSONException.
			if (!StringUtil.isEmptyString(result) && !StringUtil.isEmptyString(new JSONObject(result).getString("string"))) {
				// The body is parsed a second time here to extract the message text.
				return new AsyncResultString(new JSONObject(result).getString("string"), AsyncError.MESSAGE_ERROR_COMMING_FROM_SERVER);	
			}
			
			return new AsyncResultString(result, null);
		} catch (NetworkOutOfRangeException e) {
			// Only this failure and the connection-creation failure below are written to
			// ErrorLogController.
			ErrorLogController.saveError(context, context.getString(R.string.app_notifications), context.getString(R.string.api_conection_problem));
			Logger.errorWithThrowable(TAG, "", e);
			return new AsyncResultString(null, AsyncError.NETWORK_OUT_OF_RANGE);
		} catch (CouldNotCreateHttpConnectionToServerException e) {
			ErrorLogController.saveError(context, context.getString(R.string.app_notifications), context.getString(R.string.api_conection_problem));
			Logger.errorWithThrowable(TAG, "", e);
			return new AsyncResultString(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER);
		} catch (IOException e) {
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
		} catch (JSONException e) {
			Logger.errorWithThrowable(TAG, "", e);
			return new AsyncResultString(null, AsyncError.MESSAGE_ERROR_COMMING_FROM_SERVER);
		}
	}
	
	@Override
	protected void onPostExecute(AsyncResultString result) {
		super.onPostExecute(result);
		// Called on the UI thread; without a callback the result is discarded.
		if (callback != null) {
			callback.actionDone(result);
		}
	}
}
