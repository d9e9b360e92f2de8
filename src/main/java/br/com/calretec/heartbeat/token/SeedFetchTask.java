/*
 * Asks the server for a stored seed and keeps it locally. run tags the payload with a request
 * kind, serializes it to JSON with Gson, encrypts it with the serial from the OTP params and posts
 * it asynchronously to the fetch URL. On success, the response bytes are saved under a hashed user
 * key and the callback is told. Failures go to the same callback.
 */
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
 * This class is responsible for fetching a seed from the server previously uploaded.
 */
public class SeedFetchTask extends CallbackTask {
    private FetchCallback callback;

    private ReportData payload;

    private HttpHelper httpClient;

    private MidCryptImpl crypt;

    private ConfigProvider session;

    private OFDException errorLogger;

    private IdentifierLookup strings;

    private String serializePayload() {
        return new Gson().toJson(payload);
    }

    /**
     * Set this before dispatch. Both outcomes in run call the callback without a null check.
     */
    public void setCallback(FetchCallback callback) {
        this.callback = callback;
    }

    public SeedFetchTask(TaskSubmitter submitter, ConfigProvider session, HttpHelper client, ReportData payload,
                         MidCryptImpl crypt, OFDException errorLogger, IdentifierLookup strings) {
        super(submitter);
        this.session = session;
        this.httpClient = client;
        this.errorLogger = errorLogger;
        this.payload = payload;
        this.crypt = crypt;
        this.strings = strings;
    }

    @Override
    public void run() {
        try {
            OtpParams params = this.session.getConfig().getOtpParams();

            // The request kind is written into the payload object itself under key "6", so it
            // stays set after run returns.
            this.payload.putUserParam("6", strings.lookup(136));

            HashMap<String, String> headers = new HashMap<String, String>();

            headers.put("Content-Type", strings.lookup(132));
            // The window header carries the OTP window as decimal text.
            headers.put(strings.lookup(133), String.valueOf(params.getWindow()));
            headers.put(strings.lookup(134), "1");

            // Serialization must come after putUserParam so that the request kind is included in
            // the JSON.
            String json = serializePayload();
            String encryptedPayload = this.crypt.encryptText(json, params.getSerial());

            this.httpClient.postAsync(params.getFetchUrl(), headers, encryptedPayload, new HttpHelper.HttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, byte[] response) {
                    // The storage key is a hash of the user param key, so the same payload gives
                    // the same key. The response is saved as received.
                    String key = crypt.hashBytes(payload.getUserParamKey().getBytes());
                    session.saveData(key, response);
                    callback.onSuccess();
                }

                @Override
                public void onFailure(int error) {
                    // The helper's failure code is passed on unchanged, and storage is left
                    // untouched.
                    callback.onFailure(error);
                }
            });
        } catch (JSONException | IOException e) {
            // Errors from reading the config, serializing or encrypting are logged with tag "047"
            // and reported as code 100.
            errorLogger.report(e, "047");
            callback.onFailure(100);
        }
    }

    public interface FetchCallback {
        /**
         * Invoked when a Load successfully completes its operation.
         */
        void onSuccess();

        /**
         * Invoked when a Seed Load completes with an error.
         *
         * @param error the identification of the error that occurred
         */
        void onFailure(int error);
    }
}
