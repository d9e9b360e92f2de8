/*
 * Registers the device's Firebase Installations id with the server in the background and reports
 * the resulting registration status to a callback. doInBackground makes sure a push id is held in
 * the static TitularityService.emptyText, sends it with the device id, and stores the server's
 * answer in NotificationStatusStore. onPostExecute then points the callback at the current
 * activity when it qualifies and delivers the result.
 */
package app.notifications;

import android.content.Context;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.ReactNativeActivity;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import app.login2.TitularityService;
import app.request.ServiceRequestExecutor;
import logging.Logger;
import session2.ApplicationSession;
import status.PushRegistrationStatus;

public class RegisterDeviceTask extends ParallelAsyncTask<Void, Void, RegisterDeviceResult> {

    private static String LOG_TAG = "o";

    private Context context;
    private ActionCallback<PushRegistrationStatus, BaseActivity> callback;

    /**
     * Same configured URL as ReactNotificationManager.statusUrl, but here the push id is sent
     * along with the device id.
     */
    public String registrationUrl = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_SITUACAO_NOTIFICACOES.toString());

    public RegisterDeviceTask(Context context, ActionCallback<PushRegistrationStatus, BaseActivity> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected RegisterDeviceResult doInBackground(Void... params) {
        // Without the device-info permission nothing is sent, and the result carries
        // MISSING_PERMISSION and no status.
        if (!PermissionUtils.isDeviceInfoGranted(context)) {
            return new RegisterDeviceResult(null, AsyncError.MISSING_PERMISSION);
        }
        NotificationStatusStore controller = new NotificationStatusStore(context);
        PushRegistrationStatus status = controller.getStatus();

        // Read the push id again when none is cached or no status is known yet
        if (StringUtil.isEmptyString(TitularityService.emptyText) || status == PushRegistrationStatus.NONE) {
            // getInstallationPushId may return empty while its Firebase fetch is pending, so a
            // first run can stop at the check below and a later run picks the id up.
            TitularityService.emptyText = new PushIdStore(context).getInstallationPushId();
        }

        // An id that is still empty after the refresh ends the task with INVALID_FORM_DATA and no
        // status.
        if (StringUtil.isEmptyString(TitularityService.emptyText)) {
            return new RegisterDeviceResult(null, AsyncError.INVALID_FORM_DATA);
        }

        ServerRequest request = ServerRequest.createAServerRequest()
                .requestingOn(registrationUrl)
                .addingParameter("idDispositivo", AndroidUtil.getDeviceId(context))
                .addingParameter(
                        AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_DEVICE_GCM_REGISTRATION_ID.toString()),
                        TitularityService.emptyText)
                .withinContext(context);

        try {
            final ServiceRequestExecutor<PushStatusResponse> executor = new ServiceRequestExecutor<PushStatusResponse>(request, new PushStatusParser(),
                    context, ApplicationSession.getInstance().getAccount().getStringId());

            executor.execute();
            PushStatusResponse pushResponse = executor.getResult();
            // The server's numeric status is mapped with fromValue and saved before returning, so
            // the store reflects the server even when no callback is set.
            status = PushRegistrationStatus.fromValue(pushResponse.getRegistrationStatus());
            controller.setStatus(status.getValue());
        } catch (IllegalStateException e) {
            Logger.error(LOG_TAG, "Usu\u00e1rio n\u00e3o est\u00e1 logado");
        } catch (JsonParseException e) {
            Logger.error(LOG_TAG, "Erro ao converter o json de retorno");
        } catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException e) {
            // Network failures are also written to the error log using the registration and
            // connection-problem strings.
            ErrorLogController.saveError(context, context.getString(R.string.app_notifications_register), context.getString(R.string.api_conection_problem));
            Logger.warning(LOG_TAG, "Network out of range");
        } catch (ResponseWithErrorException | CouldNotDecompressResponseException | JsonMappingException | MessageErrorException e) {
            Logger.errorWithThrowable(LOG_TAG, "Erro nos dados recebidos", e);

        }
        return new RegisterDeviceResult(status, null);
    }

    @Override
    protected void onPostExecute(RegisterDeviceResult result) {
        super.onPostExecute(result);
        if (callback != null) {
            // Only a BaseActivity that is neither ReactLoginActivity nor ReactNativeActivity is
            // handed to the callback's updateContextActivity; for any other context that call is
            // skipped.
            if (context != null && context instanceof br.com.bb.android.api.BaseActivity
                    && !(context instanceof ReactLoginActivity) && !(context instanceof ReactNativeActivity)) {
                callback.updateContextActivity((br.com.bb.android.api.BaseActivity) context);
            }
            // With a null callback the task runs without reporting, and on success the status has
            // already been stored in doInBackground.
            callback.actionDone(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
