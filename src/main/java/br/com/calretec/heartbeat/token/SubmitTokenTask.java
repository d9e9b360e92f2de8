package br.com.calretec.heartbeat.token;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.otp.OtpParams;
import br.com.calretec.otp.OtpState;
import br.com.calretec.otp.TotpGenerator;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.IdentifierLookup;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Task responsible for submitting an OTP to the server to authorize this instance.
 */
public class SubmitTokenTask extends CallbackTask {
    /**
     * The callback used to pass the result of the operation
     */
    private SubmitCallback callback;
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
     * The cryptography library
     */
    private MidCryptImpl crypt;
    /**
     * The aggregator of the local data
     */
    private ConfigProvider session;
    /**
     * The TOTP generator
     */
    private TotpGenerator tokenGenerator;
    /**
     * The error log lib
     */
    private OFDException errorLogger;
    /**
     * Access to the stored time offset and timestamp
     */
    private EtagStore clock;
    /**
     * Strings lookup
     */
    private IdentifierLookup strings;

    private String serializePayload() {
        return new Gson().toJson(payload);
    }

    public void setCallback(SubmitCallback callback) {
        this.callback = callback;
    }

    public SubmitTokenTask(TaskSubmitter submitter, ReportData payload, HttpHelper httpClient,
                           ConfigProvider session, EtagStore clock, TotpGenerator tokenGenerator,
                           MidCryptImpl crypt, OFDException errorLogger, IdentifierLookup strings) {
        super(submitter);
        this.payload = payload;
        this.httpClient = httpClient;
        this.session = session;
        this.clock = clock;
        this.tokenGenerator = tokenGenerator;
        this.crypt = crypt;
        this.errorLogger = errorLogger;
        this.strings = strings;
    }

    /**
     * If the OTP params are not valid, nothing is posted and the failure callback gets code 100.
     */
    @Override
    public void run() {
        try {
            OtpParams params = this.session.getConfig().getOtpParams();
            if (params.isValid()) {
                byte[] encryptedInfo = this.session.readData(this.crypt.hashBytes(payload.getUserParamKey().getBytes()));
                String info = this.crypt.decryptText(new String(encryptedInfo), params.getIssuer());
                OtpState otpState = new OtpState(this.strings).parse(info);
                long timeSkew = this.clock.getTimeOffset();
                // The counter is in whole seconds of the corrected clock, e.g. 1700000000500 ms
                // plus an offset of 2000 ms gives 1700000002.
                long counter = (System.currentTimeMillis() + timeSkew) / 1000;

                String secret = otpState.getSecret();
                String otp = tokenGenerator.generate(secret, counter, otpState.getPeriod(), otpState.getDigits(), otpState.isEnabled());

                // These entries are written into the payload object and remain there after this
                // run.
                this.payload.putUserParam("6", strings.lookup(126));
                this.payload.putUserParam(strings.lookup(127), otpState.getChallenge());
                this.payload.putUserParam(strings.lookup(128), otp);
                this.payload.putUserParam(strings.lookup(129), otpState.getPeriod());
                this.payload.putUserParam(strings.lookup(130), otpState.getDigits());
                this.payload.putUserParam(strings.lookup(131), otpState.isEnabled());


                String json = serializePayload();
                String encryptedPayload = this.crypt.encryptText(json, params.getSerial());

                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", strings.lookup(132));
                headers.put(strings.lookup(133), String.valueOf(params.getWindow()));
                headers.put(strings.lookup(134), "1");

                // The OTP and the challenge travel inside the encrypted body, never in the
                // headers.
                httpClient.postAsync(params.getSubmitUrl(), headers, encryptedPayload, new HttpHelper.HttpResponseListener() {

                    @Override
                    public void onSuccess(int errorCode, byte[] result) {
                        // Only a 202 Accepted response replaces the stored state; any other
                        // success code keeps it, but still counts as success.
                        if (errorCode == HttpURLConnection.HTTP_ACCEPTED) {
                            String key = crypt.hashBytes(payload.getUserParamKey().getBytes());
                            session.saveData(key, result);
                        }
                        // The timestamp is saved on every success, even when the stored state was
                        // not replaced.
                        clock.saveTimestamp(System.currentTimeMillis());
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(int failureReason) {
                        // 423: the stored seed is removed
                        if (failureReason == 423) {
                            // After a 423 the next read finds no stored state, so VerifyTask would
                            // fetch a new seed.
                            String key = crypt.hashBytes(payload.getUserParamKey().getBytes());
                            session.removeData(key);
                        }
                        callback.onFailure(failureReason);
                    }
                });
            } else {
                this.callback.onFailure(100);
            }
        } catch (IOException | JSONException | InvalidKeyException | NoSuchAlgorithmException e) {
            errorLogger.report(e, "044");
            this.callback.onFailure(100);
        } catch (IllegalArgumentException e) {
            errorLogger.report(e, "067");
            this.callback.onFailure(101);
        }
    }

    /**
     * Interface definition for callbacks to be invoked by the command
     */
    public interface SubmitCallback {
        /**
         * Invoked when the token submission successfully completes its operation.
         */
        void onSuccess();

        /**
         * Invoked when the token submission completes with an error.
         *
         * @param error the identification of the error that occurred
         */
        void onFailure(int error);
    }
}
