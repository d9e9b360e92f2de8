package br.com.calretec.heartbeat.token;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.otp.OtpParams;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.IdentifierLookup;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Class responsible for performing all the steps to upload a seed to the REST API of the service.
 */
public class SeedUploadTask extends CallbackTask {
    /**
     * The callback used to pass the result of the operation
     */
    private SyncCallback callback;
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
     * The error log lib
     */
    private OFDException errorLogger;

    /**
     * Strings lookup
     */
    private IdentifierLookup strings;

    /**
     * Serializes the whole payload with Gson, including every user parameter added so far.
     */
    private String serializePayload() {
        return new Gson().toJson(payload);
    }

    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    public SeedUploadTask(TaskSubmitter submitter, ReportData payload, HttpHelper httpClient, ConfigProvider session, MidCryptImpl crypt, OFDException errorLogger,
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
        // If the OTP params are not valid, nothing is sent and the failure callback gets 100.
        try {
            OtpParams params = session.getConfig().getOtpParams();
            if (params.isValid()) {

                String json = serializePayload();
                // The JSON is encrypted with the serial from the params before being posted.
                String encryptedPayload = this.crypt.encryptText(json, params.getSerial());

                HashMap<String, String> headers = new HashMap<String, String>();

                // These three headers are sent by every task in this package that posts to the
                // server.
                headers.put("Content-Type", strings.lookup(132));
                headers.put(strings.lookup(133), String.valueOf(params.getWindow()));
                headers.put(strings.lookup(134), "1");

                httpClient.postAsync(params.getUploadUrl(), headers, encryptedPayload, new HttpHelper.HttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, byte[] result) {
                        // The storage key is the hash of the user parameter key, the same key the
                        // other tasks read, overwrite and remove.
                        String key = crypt.hashBytes(payload.getUserParamKey().getBytes());
                        // The response bytes are stored as is, replacing any data already under
                        // this key.
                        session.saveData(key, result);
                        callback.onUploadSuccess();
                    }

                    @Override
                    public void onFailure(int failureReason) {
                        callback.onUploadFailure(failureReason);
                    }
                });
            } else {
                this.callback.onUploadFailure(100);
            }
        } catch (IOException | JSONException e) {
            // Serialization or crypto errors map to failure code 100, null references to 103.
            errorLogger.report(e, "045");
            this.callback.onUploadFailure(100);
        } catch (NullPointerException npe) {
            errorLogger.report(npe, "048");
            this.callback.onUploadFailure(103);
        }
    }

    /**
     * Interface definition for callbacks to be invoked by the command
     */
    public interface SyncCallback {
        /**
         * Invoked when the seed upload successfully completes its operation.
         */
        void onUploadSuccess();

        /**
         * Invoked when the seed upload completes with an error.
         *
         * @param error the identification of the error that occurred
         */
        void onUploadFailure(int error);
    }
}
