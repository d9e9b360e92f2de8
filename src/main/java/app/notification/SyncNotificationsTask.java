/*
 * Fetches the notification list for a user key on a background thread and passes the result to an
 * optional callback. doInBackground first checks the device-info permission and the SAFE_MODE
 * feature flag, then builds a request whose URL and user and push-id parameter names come from
 * AppParamsConfig, adds the installation push id and device id, records an analytics event with a
 * masked summary, and runs the request through ServiceRequestExecutor with a JSON parser into
 * NotificationListResponse. Any failure of the request itself comes back as NETWORK_OUT_OF_RANGE;
 * parse errors and unexpected checked exceptions differ only in being recorded and logged.
 */
package app.notification;

import android.content.Context;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericAsyncResult;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.parser.JsonResponseParser;

import analytics2.AnalyticsTracker;
import analytics2.BBAnalytics;
import analytics2.EventLogger;
import app.featureflags.FeatureFlags;
import logging.Logger;
import app.notifications.PushIdStore;
import app.request.ServiceRequestExecutor;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class AsyncTask for synchronizing notifications, with configurable callback.
 */
public class SyncNotificationsTask extends ParallelAsyncTask<Void, Void, AsyncResult<NotificationListResponse>> {

	private Context context;
	private String userKey;
	private ActionCallback<NotificationListResponse, BaseActivity> callback;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected AsyncResult<NotificationListResponse> doInBackground(Void... params) {
		// Checked before any device id is read or any request is built.
		if (!PermissionUtils.isDeviceInfoGranted(this.context)) {
			return new GenericAsyncResult<>(AsyncError.MISSING_PERMISSION);
		}

		if (FeatureFlags.getInstance().isEnabled("SAFE_MODE")) {
			return new GenericAsyncResult<>(AsyncError.FEATURE_UNAVAILABLE);
		}

		// The URL and both parameter names come from configuration, so the keys sent are not fixed
		// in this class.
		String url = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_SYNCRONIZE_ALL_PUSH.toString());

		String userPushParam = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_PARAM_SYNCRONIZE_ALL_PUSH.toString());
		String appPushParam = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_DEVICE_GCM_REGISTRATION_ID.toString());

		PushIdStore pushIdStore = new PushIdStore(this.context);
		String pushId = pushIdStore.getInstallationPushId();

		Map<String, String> parameters = new HashMap<String, String>();
		// The same user key is later scanned as JSON text by extractValues for the analytics
		// summary.
		parameters.put(userPushParam, this.userKey);
		parameters.put(appPushParam, pushId);

		ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn(url).addingAllParameters(parameters)
				.addingParameter("idDispositivo", AndroidUtil.getDeviceId(this.context))
				.addingParameter("consultarCOC","false")
				.withinContext(this.context);

		Map<String, String> logSummary = buildLogSummary(serverRequest, this.userKey, AndroidUtil.getDeviceId(this.context));
		AnalyticsTracker.trackEventWithParams(BBAnalytics.EventCategory.NOTIFICATION.getLabel(), "Sincroniza\u00e7\u00e3o de notifica\u00e7\u00f5es (consultaListaNotificacoes)", "Push", logSummary, this.context);

		try {

			ServiceRequestExecutor<NotificationListResponse> executor = new ServiceRequestExecutor<NotificationListResponse>(
					serverRequest, new JsonResponseParser<>(NotificationListResponse.class), this.context, null);
			executor.execute();
			// The parsed response is read from the executor after execute returns.
			return new GenericAsyncResult<>(executor.getResult());

		} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException
				| ResponseWithErrorException | CouldNotDecompressResponseException e) {
			// connection problems end in the network error result below
		} catch (JsonParseException | JsonMappingException e) {
			// A malformed or unmappable response is recorded as a crash and logged, then ends in
			// the network error result.
			EventLogger.recordCrash(e);
			Logger.errorWithThrowable("NotificationSyncronizeManager", "Error loading...", e);

		} catch (MessageErrorException | RuntimeException e) {
		} catch (Exception e){
			// Reached only by checked exceptions not caught above; RuntimeException and
			// MessageErrorException end in the previous catch without being recorded.
			EventLogger.recordCrash(e);
			Logger.errorWithThrowable("NotificationSyncronizeManager", "Error loading...", e);
		}

		// Every failed request returns this one error, whatever its cause.
		return new GenericAsyncResult<>(AsyncError.NETWORK_OUT_OF_RANGE);
	}

	@Override
	protected void onPostExecute(AsyncResult<NotificationListResponse> result) {
		super.onPostExecute(result);
		// The callback is optional, so a null one simply drops the result.
		if(this.callback != null) {
			this.callback.actionDone(result);
		}
	}

	public SyncNotificationsTask(Context context, String userKey,
			ActionCallback<NotificationListResponse, BaseActivity> callback) {

		this.context = context;
		this.userKey = userKey;
		this.callback = callback;
	}

	/**
	 * The server part is the slice of the full URL from the first "mobi" up to "/servico"; if
	 * either marker is missing, substring throws before any put, and the returned map is empty.
	 */
	private Map<String,String> buildLogSummary(ServerRequest serverRequest, String userKey, String deviceId){
		Map<String,String> logSummary = new HashMap<>();
		try {
			String addresses = String.format("%s | %s",maskDeviceId(deviceId),
					serverRequest.getFullUrl().substring(serverRequest.getFullUrl().indexOf("mobi"), serverRequest.getFullUrl().indexOf("/servico")));

			logSummary.put("DeviceID | Server", addresses);
			logSummary.put("Ag\u00eancia(s)", extractValues(userKey, "agencia"));
			logSummary.put("Conta(s)", extractValues(userKey, "conta"));
			logSummary.put("Titularidade(s)", extractValues(userKey, "titularidade"));
		} catch (Exception e) {
			EventLogger.recordCrash(e);
		}

		return logSummary;
	}

	private String maskDeviceId(String deviceId) {
		try {
			// Requires more than five characters; a twelve-character id "ABCDEFGHIJKL" becomes
			// "ABCDEF***********HIJKL", while shorter or empty ids give an empty string.
			if (!StringUtil.isEmptyString(deviceId) && deviceId.length() > 5) {
				int len = deviceId.length();
				return String.format("%s***********%s", deviceId.substring(0, 6), deviceId.substring(len - 5, len));
			}
		} catch (Exception e){
			EventLogger.recordCrash(e);
		}

		return "";
	}

	private String extractValues(String json, String param){
		String values = "";
		try {
			if (!StringUtil.isEmptyString(json)) {
				// Captures the digits of a quoted value placed right after the key with no spaces,
				// e.g. param "conta" in {"conta":"45"} captures "45".
				Matcher matcher = Pattern.compile(String.format("\"%s\":\"(\\d*)", param)).matcher(json);
				// Each match is appended as "value [n],", numbered from 1 with a trailing comma,
				// so two agencies 12 and 34 give "12 [1],34 [2],"; no match leaves an empty
				// string.
				for (int i = 0; matcher.find(); ) {
					values = values.concat(String.format("%s [%d],", matcher.group(1), ++i));
				}
			}
		} catch (Exception e) {
			EventLogger.recordCrash(e);
		}
		return values;
	}
}
