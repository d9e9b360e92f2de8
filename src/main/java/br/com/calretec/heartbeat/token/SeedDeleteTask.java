package br.com.calretec.heartbeat.token;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.otp.OtpParams;
import br.com.calretec.otp.OtpState;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.IdentifierLookup;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Class responsible for performing all the steps to delete a seed from the REST API of the service and remove the
 * stored seed from the {@link ConfigProvider}.
 */
public class SeedDeleteTask extends CallbackTask {
    /**
     * The callback used to pass the result of the operation
     */
    private DeleteCallback callback;
    /**
     * The data that is going to be sent to the server - user parameters.
     */
    private ReportData payload;
    /**
     * The HTTP library responsible for the data
     * communication.
     */
    private HttpHelper httpClient;

    /**
     * The crypto implementation to secure the communications
     */
    private MidCryptImpl crypt;

    /**
     * The local storage aggregator
     */
    private ConfigProvider session;

    /**
     * The error log
     */
    private OFDException errorLogger;

    /**
     * The lookup table for strings
     */
    private IdentifierLookup strings;

    private String serializePayload() {
        return new Gson().toJson(payload);
    }

    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    public SeedDeleteTask(TaskSubmitter submitter, ReportData payload, HttpHelper httpClient, ConfigProvider session, MidCryptImpl crypt, OFDException errorLogger,
                          IdentifierLookup strings) {
        super(submitter);
        this.payload = payload;
        this.httpClient = httpClient;
        this.session = session;
        this.crypt = crypt;
        this.errorLogger = errorLogger;
        this.strings = strings;
    }

    @Override
    public void run() {
        try {
            OtpParams params = session.getConfig().getOtpParams();
            // If the OTP params are not valid, nothing is deleted locally or remotely and the
            // failure callback gets code 100.
            if (params.isValid()) {

                // The stored state must be readable, because its challenge is sent with the delete
                // request.
                byte[] info = session.readData(crypt.hashBytes(payload.getUserParamKey().getBytes()));
                String encInfo = crypt.decryptText(new String(info), params.getIssuer());

                // Marks this request with a different "6" value than the one SubmitTokenTask uses.
                this.payload.putUserParam("6", strings.lookup(135));
                this.payload.putUserParam(strings.lookup(127), new OtpState(this.strings).parse(encInfo).getChallenge());

                String json = serializePayload();
                String encryptedPayload = this.crypt.encryptText(json, params.getSerial());

                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", strings.lookup(132));
                headers.put(strings.lookup(133), String.valueOf(params.getWindow()));
                headers.put(strings.lookup(134), "1");

                httpClient.postAsync(params.getDeleteUrl(), headers, encryptedPayload, new HttpHelper.HttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, byte[] result) {
                        // The local copy is removed whether the server call succeeds or fails, so
                        // after any response hasSeed-style checks find nothing.
                        String key = crypt.hashBytes(payload.getUserParamKey().getBytes());
                        session.removeData(key);
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(int failureReason) {
                        // Removed on failure too, so a failed server delete still clears the
                        // device.
                        String key = crypt.hashBytes(payload.getUserParamKey().getBytes());
                        session.removeData(key);
                        callback.onFailure(failureReason);
                    }
                });
            } else {
                this.callback.onFailure(100);
            }
        } catch (IOException | JSONException e) {
            this.errorLogger.report(e, "040");
            this.callback.onFailure(100);
        } catch (NullPointerException npe) {
            errorLogger.report(npe, "048");
            this.callback.onFailure(103);
        }
    }

    /**
     * Interface definition for callbacks to be invoked by the command
     */
    public interface DeleteCallback {
        /**
         * Invoked when the seed deletion successfully completes its operation.
         */
        void onSuccess();

        /**
         * Invoked when the seed deletion completes with an error.
         *
         * @param error the identification of the error that occurred
         */
        void onFailure(int error);
    }
}
