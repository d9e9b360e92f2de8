/*
 * Logs in from QR-code data using the same flow as the stored-account login: a spinner that cannot
 * be dismissed, a background request to the same login service, then a result dialog.
 * doInBackground points the shared ServerConfig at the PJ production environment, generates the
 * device IDH, sends the QR hash, its HMAC key, the password, the key and the location, and parses
 * the reply into a MessageResponse. Any caught exception sets failed and errorMessage and is
 * logged; onPostExecute closes the spinner, shows either the error or the server text, and opens
 * ReactLoginActivity on OK only when no exception occurred.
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
import br.com.bb.android.api.security.IDHManager;
import br.com.bb.android.reactnative.ReactLoginActivity;

import app.request.ServiceRequestExecutor;
import parser.ObjectParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

public class QrCodeLoginTask extends ParallelAsyncTask<Void, Void, MessageResponse>
{
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * failed and errorMessage are written only in doInBackground's catch blocks and read later on
     * the UI thread in onPostExecute and the OK handler.
     */
    private boolean failed;
    private String errorMessage;
    private String loginServicePath;
    private String password;
    private String key;
    private String qrcodeHash;
    private String keyHmac;

    /**
     * The arguments come in the order key, password, hash, HMAC key, and each is stored unchanged.
     * Callers must keep this order because all four are Strings, so a swap would still compile.
     */
    public QrCodeLoginTask(Context context, String key, String password, String qrCodeHash, String keyHmac)
    {
        this.context = context;
        this.loginServicePath = "servico/ServicoLoginBBCode/login";

        this.password = password;
        this.qrcodeHash = qrCodeHash;
        this.keyHmac = keyHmac;
        this.key = key;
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
        // This selects the PJ production environment on the shared singleton, unlike the
        // stored-account login, and the choice persists after the task.
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO_PJ);

        try {
            // Obtendo o IDH do dispositivo
            IDHManager.generateIDH(this.context);

            // Here the key goes out as "chave", not "key", next to "keyHMAC" and "qrcodeHash". The
            // location is sent as empty strings when no best location is known.
            ServerRequest request = ServerRequest.createAServerRequest().requestingOn(this.loginServicePath)
                .addingParameter("keyHMAC", this.keyHmac)
                .addingParameter("qrcodeHash", this.qrcodeHash)
                .addingParameter("senhaConta", this.password)
                .addingParameter("chave", this.key)
                .addingParameter("latitude", (BBLocationManager.sCurrentBestLocation == null ) ? "" : BBLocationManager.sCurrentBestLocation.getLatitude() + "")
                .addingParameter("longitude", (BBLocationManager.sCurrentBestLocation == null ) ? "" : BBLocationManager.sCurrentBestLocation.getLongitude() + "")
                .withinContext(this.context);

            // The result is taken straight after execute(), so the request and parsing complete on
            // this background thread.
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
            // The user sees the exception's own text, while the log keeps the generic
            // mapping-error string.
            this.errorMessage = jme.getMessage();
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), this.context.getString(R.string.api_json_mapping_error));
        } catch (MessageErrorException ex) {
            this.failed = true;
            this.errorMessage = ex.getMessage();
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), ex.getMessage());
        } catch (Exception ex) {
            this.failed = true;
            ErrorLogController.saveError(this.context, this.context.getString(R.string.app_bbcode_login_aapf), this.context.getString(R.string.api_conection_problem));
            this.errorMessage = this.context.getString(R.string.api_conection_problem);
        }

        // This is only reached through a catch block, so failed is already true when onPostExecute
        // gets null.
        return null;
    }

    @Override
    protected void onPostExecute(MessageResponse response)
    {
        super.onPostExecute(response);

        // The null check covers a spinner that was never created because onPreExecute did not run.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        // An error message takes priority; otherwise the response text is shown, and a missing
        // response or missing text falls back to the connection-problem string.
        if (this.failed) {
            builder.setMessage(this.errorMessage);
        } else if ((response != null) && (response.getText() != null))
            builder.setMessage(response.getText());
        else
            builder.setMessage(this.context.getString(R.string.api_conection_problem));

        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                dialog.cancel();

                // Navigation checks only failed at the moment of the click, so the next screen
                // opens only when doInBackground caught no exception.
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

        // The spinner is shown before the background request starts and stays up until
        // onPostExecute dismisses it.
        this.showProgressDialog("Acessando sua conta na internet!");
    }
}
