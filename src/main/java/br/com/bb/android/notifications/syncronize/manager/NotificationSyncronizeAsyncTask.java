/*
 * Runs the full notification sync off the UI thread. doInBackground builds the request from
 * configuration values and the prepared JSON, runs it through ServiceManager, and wraps either the
 * parsed response or an error in an AsyncResult, which onPostExecute hands to the callback. The
 * JSON string must be ready before construction, and the task is started once with execute().
 */
package br.com.bb.android.notifications.syncronize.manager;

import app.notification.NotificationListResponse;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.AppParam;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.GenericUnwrappedParser;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.notifications.NotificationRegistrationController;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the accounts JSON and the device registration id to the sync URL and hands the parsed
 * NotificationListResponse to the callback on the UI thread.
 */
public class NotificationSyncronizeAsyncTask extends
		AsyncTask<Void, Void, AsyncResult<NotificationListResponse>> {
	private Context mContext;

	/**
	 * Already-serialized account list, sent unchanged as a single request parameter.
	 */
	private String mJsonValue;

	/**
	 * Receives the result on the UI thread; may be null.
	 */
	private ActionCallback<NotificationListResponse, BaseActivity> mActionCallback;

	public NotificationSyncronizeAsyncTask(Context context, String jsonValue,
			ActionCallback<NotificationListResponse, BaseActivity> actionCallback) {
		this.mContext = context;
		this.mJsonValue = jsonValue;
		this.mActionCallback = actionCallback;
	}

	@Override
	protected AsyncResult<NotificationListResponse> doInBackground(Void... params) {
		// Both the sync URL and the name of the JSON parameter come from configuration, so the
		// request shape is set there.
		String mUrlNotificacao = AppParamsConfig.getInstance().getParam(
				AppParam.PARAM_URL_SYNCRONIZE_ALL_PUSH.toString());
		String jSonnParam = AppParamsConfig.getInstance().getParam(
				AppParam.PARAM_PARAM_SYNCRONIZE_ALL_PUSH.toString());

		String deviceRegistrationId = new NotificationRegistrationController(
				mContext).tryRegistrationId();
		// Parameter names are also configuration values; if two resolve to the same name, the
		// later put replaces the JSON entry.
		Map<String, String> parametersMap = new HashMap<String, String>();
		parametersMap.put(jSonnParam, mJsonValue);
		parametersMap.put(
				AppParamsConfig.getInstance().getParam(
						AppParam.PARAM_DEVICE_GCM_REGISTRATION_ID.toString()),
				deviceRegistrationId);

		ServerRequest serverRequest = ServerRequest.createAServerRequest()
				.requestingOn(mUrlNotificacao)
				.addingAllParameters(parametersMap).withinContext(mContext);
		try {
			ServiceManager<NotificationListResponse> smInstance = new ServiceManager<NotificationListResponse>(
					serverRequest, new GenericUnwrappedParser<NotificationListResponse>(
							NotificationListResponse.class), mContext, null);
			// The parser maps the reply into NotificationListResponse, and the result is read
			// right after execute() returns, still within this background thread.
			smInstance.execute();
			return new GenericAsyncResult<NotificationListResponse>(
					smInstance.getResult());
		} catch (NetworkOutOfRangeException e) {
		} catch (CouldNotCreateHttpConnectionToServerException e) {
		} catch (ResponseWithErrorException e) {
		} catch (CouldNotDecompressResponseException e) {
		} catch (JsonParseException e) {
		} catch (JsonMappingException e) {
		} catch (MessageErrorException e) {
		} catch (RuntimeException e) {
		} catch (Exception e) {
			BBLog.e("NotificationSyncronizeManager", "Error loading...");
		}
		// Any caught exception, whether network or parsing, ends here with the same
		// NETWORK_OUT_OF_RANGE error; only the generic Exception branch writes a log line.
		return new GenericAsyncResult<NotificationListResponse>(
				AsyncError.NETWORK_OUT_OF_RANGE);
	}

	@Override
	protected void onPostExecute(AsyncResult<NotificationListResponse> result) {
		super.onPostExecute(result);
		// Runs on the UI thread; with a null callback the result is simply discarded.
		if (mActionCallback != null) {
			mActionCallback.actionDone(result);
		}
	}

}
