/*
 * Logs in with a stored segmented account, showing a spinner and then a result dialog.
 * onPreExecute shows a spinner that the user cannot dismiss. doInBackground points the shared
 * ServerConfig at the production environment, generates the device IDH, sends the account fields
 * to the login service and parses the reply into a MessageResponse. Each caught exception instead
 * sets failed, stores a user message and logs it through ErrorLogController. onPostExecute closes
 * the spinner and shows a dialog with either the error or the server's text; pressing OK opens
 * ReactLoginActivity only when no exception was caught.
 */
package login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import br.com.bb.android.R;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.security.IDHManager;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import app.request.ServiceRequestExecutor;
import parser.ObjectParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

public class BbCodeLoginTask extends ParallelAsyncTask<Void, Void, MessageResponse>
{
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * failed and errorMessage carry the outcome from doInBackground to onPostExecute and to the OK
     * handler; they are set only inside the catch blocks.
     */
    private boolean failed;
    private String errorMessage;
    private String loginServicePath;
    private String key;
    private String password;
    private String biometryPassword;
    private SegmentedClientAccount account;
    private String deviceNickname;
    private String signature;

    public BbCodeLoginTask(Context context, SegmentedClientAccount account, String signature, String qrCodeHash)
    {
        this.context = context;
        this.loginServicePath = "servico/ServicoLoginBBCode/login";

        // Only one of the two password fields is filled; the other stays null and is still passed
        // to the request. For example, an account with biometry sends its password as
        // "assinaturaSenha" and null as "senhaConta".
        if (account.getHasBiometry()) {
            this.biometryPassword = account.getPassword();
        } else {
            this.password = account.getPassword();
        }

        this.signature = signature;
        this.key = qrCodeHash;
        this.account = account;

        // The nickname is read once on the thread that builds the task, before it executes, and is
        // sent as "apelidoDispositivo".
        this.deviceNickname = DeviceNicknameManager.getNickName(this.context);
    }

    private void showProgressDialog(String message)
    {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected MessageResponse doInBackground(Void ... params)
    {
        // ServerConfig is a shared singleton, so choosing the production environment here also
        // stays in effect after this task finishes.
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);

        try {
            // Obtendo o IDH do dispositivo
            IDHManager.generateIDH(this.context);

            // Latitude and longitude come from the static best location. When it is null, both are
            // sent as empty strings; otherwise each double is turned into text, so -15.79 becomes
            // "-15.79".
            ServerRequest request = ServerRequest.createAServerRequest().requestingOn(this.loginServicePath)
                .addingParameter("dependenciaOrigem", this.account.getClientBranch())
                .addingParameter("numeroContratoOrigem", this.account.getAccountNumber())
                .addingParameter("titularidade", String.valueOf(this.account.getHolder()))
                .addingParameter("senhaConta", this.password)
                .addingParameter("assinaturaSenha", this.biometryPassword)
                .addingParameter("apelidoDispositivo", this.deviceNickname)
                .addingParameter("key", this.key)
                .addingParameter("assinatura", this.signature)
                .addingParameter("latitude", (BBLocationManager.sCurrentBestLocation == null ) ? "" : BBLocationManager.sCurrentBestLocation.getLatitude() + "")
                .addingParameter("longitude", (BBLocationManager.sCurrentBestLocation == null ) ? "" : BBLocationManager.sCurrentBestLocation.getLongitude() + "")
                .withinContext(this.context);

            // getResult() is read right after execute(), so this path relies on execute()
            // finishing the request and parsing on this background thread before it returns.
            ServiceRequestExecutor<MessageResponse> executor = new ServiceRequestExecutor<>(request, new ObjectParser<>(MessageResponse.class), context, "");
            executor.execute();
            return executor.getResult();
        } catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException ex) {
            this.failed = true;
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), this.context.getString(R.string.api_conection_problem));
            this.errorMessage = this.context.getString(R.string.api_conection_problem);
        } catch (ResponseWithErrorException rwe) {
            this.failed = true;
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), this.context.getString(R.string.api_serverresponsewitherror));
            this.errorMessage = this.context.getString(R.string.api_serverresponsewitherror);
        } catch (CouldNotDecompressResponseException cndcr) {
            this.failed = true;
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), this.context.getString(R.string.api_errorinserverresponse));
            this.errorMessage = this.context.getString(R.string.api_errorinserverresponse);
        } catch(JsonParseException jpe) {
            this.failed = true;
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), this.context.getString(R.string.api_json_mapping_error));
            this.errorMessage = this.context.getString(R.string.api_json_mapping_error);
        } catch(JsonMappingException jme) {
            this.failed = true;
            // Unlike the JSON parse branch, the user sees the mapping exception's own message,
            // while the log records the generic mapping-error string.
            this.errorMessage = jme.getMessage();
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), this.context.getString(R.string.api_json_mapping_error));
        } catch (MessageErrorException ex) {
            this.failed = true;
            // The server's error message is both shown to the user and logged, unchanged.
            this.errorMessage = ex.getMessage();
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), ex.getMessage());
        } catch (Exception ex) {
            this.failed = true;
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), this.context.getString(R.string.api_conection_problem));
            this.errorMessage = this.context.getString(R.string.api_conection_problem);
        }

        // This is reached only after a catch block has set failed, so onPostExecute uses failed
        // rather than the null argument to decide what to show.
        return null;
    }

    @Override
    protected void onPostExecute(MessageResponse response)
    {
        super.onPostExecute(response);

        // The null check covers the case where onPreExecute never created the spinner.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        // The dialog text is chosen in this order: the stored error if failed; otherwise the
        // server's "texto" when the response and its text are present; otherwise the
        // connection-problem string.
        if (this.failed) {
            builder.setMessage(this.errorMessage);
        } else if ((response != null) && (response.getText() != null))
            builder.setMessage(response.getText());
        else
            builder.setMessage(this.context.getString(R.string.api_conection_problem));

        // A dialog that cannot be cancelled makes OK the only way out, so the navigation decision
        // below always runs.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                dialog.cancel();

                // failed is read when the button is pressed, after doInBackground has finished.
                // The next screen opens only when no exception was caught.
                if (!failed) {
                    Intent intent = new Intent(context, ReactLoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // The spinner is shown on the UI thread before doInBackground starts, and onPostExecute
        // dismisses it.
        this.showProgressDialog("Acessando sua conta na internet!");
    }
}
