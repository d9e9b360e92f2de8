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
 * Class responsible for posting the user parameters to the server's notification endpoint and reporting the result.
 */
public class NotifyTask extends CallbackTask {
    /**
     * The callback used to pass the result of the operation
     */
    private NotifyCallback callback;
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
     * The lookup table for strings
     */
    private IdentifierLookup strings;

    public void setCallback(NotifyCallback callback) {
        this.callback = callback;
    }

    public NotifyTask(TaskSubmitter submitter, ReportData payload, HttpHelper httpClient, ConfigProvider session,
                      MidCryptImpl crypt, OFDException errorLogger, IdentifierLookup strings) {
        super(submitter);
        this.payload = payload;
        this.httpClient = httpClient;
        this.session = session;
        this.crypt = crypt;
        this.errorLogger = errorLogger;
        this.strings = strings;
    }

    private String serializePayload() {
        return new Gson().toJson(payload);
    }

    /**
     * Posts the payload as it stands; this task adds no entries of its own.
     */
    @Override
    public void run() {
        try {
            OtpParams params = session.getConfig().getOtpParams();
            // If the OTP params are not valid, nothing is posted and the failure callback gets 100.
            if (params.isValid()) {
                String json = serializePayload();
                String encryptedPayload = this.crypt.encryptText(json, params.getSerial());

                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", strings.lookup(132));
                headers.put(strings.lookup(133), String.valueOf(params.getWindow()));
                headers.put(strings.lookup(134), "1");

                httpClient.postAsync(params.getNotifyUrl(), headers, encryptedPayload, new HttpHelper.HttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, byte[] result) {
                        callback.onNotifySuccess();
                    }

                    @Override
                    public void onFailure(int failureReason) {
                        callback.onNotifyFailure(failureReason);
                    }
                });
            } else {
                this.callback.onNotifyFailure(100);
            }
        } catch (IOException | JSONException e) {
            errorLogger.report(e, "041");

            this.callback.onNotifyFailure(100);
        }
    }

    /**
     * Interface definition for callbacks to be invoked by the command
     */
    public interface NotifyCallback {
        /**
         * Invoked when the notification successfully completes its operation.
         */
        void onNotifySuccess();

        /**
         * Invoked when the notification completes with an error.
         *
         * @param error the identification of the error that occurred
         */
        void onNotifyFailure(int error);
    }
}
