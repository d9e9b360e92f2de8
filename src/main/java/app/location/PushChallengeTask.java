/*
 * Sends one push challenge request for an account to servico/ServicoDesafioPush/enviarDesafio and
 * records whether it failed at once. sendChallenge can be called directly, as
 * PushChallengeController does, or from doInBackground when the task is executed. Either way it
 * fills the errorMessage and finished fields, which callers read after it returns. finished marks
 * a caught send error, not a completed request. onPostExecute calls the finish callback only while
 * it stays false.
 */
package app.location;

import android.content.Context;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.security.IdManager;
import br.com.bb.android.api.utils.AndroidUtil;

import app.notifications.PushIdStore;
import logging.Logger;

public class PushChallengeTask extends ParallelAsyncTask<Void, Void, Void> {

    private String errorMessage;
    private PushChallengeController.FinishCallback finishListener;
    /**
     * Set only by recordError, so it stays false after a send that did not throw.
     */
    private boolean finished = false;
    private ClientAccount clientAccount;
    private Integer challengeType;
    private Context context;

    @Override
    protected Void doInBackground(Void... params) {
        sendChallenge();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A failed send skips the callback, so finishListener must be non-null whenever an
        // executed task's send succeeds.
        if (!finished) {
            finishListener.finish();
        }
    }

    public PushChallengeTask(Context context, ClientAccount clientAccount, Integer challengeType, PushChallengeController.FinishCallback finishListener) {
        this.context = context;
        this.clientAccount = clientAccount;
        this.challengeType = challengeType;
        this.finishListener = finishListener;
    }

    /**
     * The exception's message may be null, and the controller then falls back to its generic error
     * dialog.
     */
    private void recordError(Exception exception) {
        this.finished = true;
        this.errorMessage = exception.getMessage();
    }

    public void sendChallenge() {

        // Runs on every send, before any request data is gathered, even if the request later
        // fails.
        IdManager.getInstance().saveInfo(clientAccount.isIdSalvo());

        // The installation push ID, the device nickname and the device ID are each sent below as
        // request parameters.
        String gcmRegistrationId = new PushIdStore(context).getInstallationPushId();
        String apelidoDispositivo = DeviceNicknameManager.getNickName(context);
        String deviceId = AndroidUtil.getDeviceId(context);

        // The push ID's parameter name is not fixed here; it is looked up in AppParamsConfig under
        // PARAM_DEVICE_GCM_REGISTRATION_ID. challengeType is sent as decimal text, e.g. 2 becomes
        // "2", so it must be non-null.
        ServerRequest request = ServerRequest.createAServerRequest()
                .requestingOn("servico/ServicoDesafioPush/enviarDesafio")
                .addingParameter("dependenciaOrigem", clientAccount.getClientBranch())
                .addingParameter("numeroContratoOrigem", clientAccount.getAccountNumber())
                .addingParameter("titularidade", String.valueOf(clientAccount.getHolder()))
                .addingParameter("mci", String.valueOf(clientAccount.getClientMCI()))
                .addingParameter("idDispositivo", deviceId)
                .addingParameter("apelidoDispositivo", apelidoDispositivo)
                .addingParameter(AppParamsConfig.getInstance().getParam(
                        ParameterKey.PARAM_DEVICE_GCM_REGISTRATION_ID.toString()), gcmRegistrationId)
                .addingParameter("tipoDesafioPush", challengeType.toString())
                .withinContext(context);

        try {
            // The response is not read; only whether sendRequest throws matters.
            ServerConnector.getInstance().sendRequest(request);
        } catch (CouldNotCreateHttpConnectionToServerException | CouldNotDecompressResponseException | NetworkOutOfRangeException | ResponseWithErrorException ex) {
            // Both catch blocks save the same component name and connection message, so the saved
            // log entry does not distinguish them. The exception itself goes only to the logger
            // and to recordError.
            ErrorLogController.saveError(context,
                    context.getString(R.string.menut_component_name),
                    context.getString(R.string.api_conection_problem)
            );

            Logger.errorWithThrowable(PushChallengeTask.class.getSimpleName(), "", ex);
            recordError(ex);
        } catch (MessageErrorException ex) {
            Logger.errorWithThrowable(PushChallengeTask.class.getSimpleName(), "", ex);
            ErrorLogController.saveError(context,
                    context.getString(R.string.menut_component_name),
                    context.getString(R.string.api_conection_problem)
            );

            recordError(ex);

            return;
        }
    }

    /**
     * Null until a caught send error is recorded, or when that error had no message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isFinished() {
        return finished;
    }
}
