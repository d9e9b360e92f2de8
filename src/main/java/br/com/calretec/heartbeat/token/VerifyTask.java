package br.com.calretec.heartbeat.token;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.heartbeattasks.ServerTimeSyncTask;
import br.com.calretec.otp.OtpParams;
import br.com.calretec.otp.OtpState;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.IdentifierLookup;

import java.io.IOException;

import org.json.JSONException;

/**
 * Class responsible for checking the local seed and submitting a token for authorization. When no usable seed is
 * stored, the seed is fetched from the server before submitting.
 */
public class VerifyTask extends CallbackTask {
    /**
     * The callback used to pass the result of the operation
     */
    private VerifyCallback callback;
    /**
     * The data that is going to be sent to the server - user parameters.
     */
    private ReportData payload;
    /**
     * The task to sync the time with the server
     */
    private ServerTimeSyncTask authTask;
    /**
     * The task to fetch the seed from the server
     */
    private SeedFetchTask fetchTask;
    /**
     * The crypt provider
     */
    private MidCryptImpl crypt;
    /**
     * The aggregator of the local data
     */
    private ConfigProvider session;
    /**
     * The task responsible for issuing the OTP for authorization
     */
    private SubmitTokenTask submitTask;
    /**
     * The error log library
     */
    private OFDException errorLogger;
    /**
     * Strings lookup
     */
    private IdentifierLookup strings;

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }


    public VerifyTask(TaskSubmitter submitter, ReportData payload,
                      ConfigProvider session, MidCryptImpl crypt,
                      SeedFetchTask fetchTask, ServerTimeSyncTask authTask, SubmitTokenTask submitTask,
                      OFDException errorLogger, IdentifierLookup strings) {
        super(submitter);
        this.payload = payload;
        this.session = session;
        this.crypt = crypt;
        this.fetchTask = fetchTask;
        this.authTask = authTask;
        this.submitTask = submitTask;
        this.errorLogger = errorLogger;
        this.strings = strings;
    }

    @Override
    public void run() {
        // If the OTP params are not valid, the failure callback gets code 100.
        try {
            OtpParams params = session.getConfig().getOtpParams();
            if (params.isValid()) {
                // Reads and decrypts the stored state with the issuer value; a failure here goes
                // to the fetch branch below.
                byte[] encryptedInfo = this.session.readData(this.crypt.hashBytes(payload.getUserParamKey().getBytes()));
                String info = this.crypt.decryptText(new String(encryptedInfo), params.getIssuer());
                OtpState state = new OtpState(this.strings).parse(info);

                // An empty secret is turned into an exception so it takes the same fetch path as
                // missing or unreadable data.
                if (state.getSecret().isEmpty()) {
                    throw new NoSuchMethodException();
                }

                // On the stored-seed path the time sync must succeed before the token is
                // submitted; a sync failure goes straight to the caller.
                this.authTask.setListener(new ServerTimeSyncTask.ServerTimeListener() {
                    @Override
                    public void onFailure(int failCode){
                        callback.onFailure(failCode);
                    }

                    @Override
                    public void onSuccess() {
                        submitTask.setCallback(new SubmitTokenTask.SubmitCallback() {
                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }

                            @Override
                            public void onFailure(int errorCode) {
                                callback.onFailure(errorCode);
                            }
                        });
                        submitTask.dispatch();
                    }
                });

                // Starts the chain: time sync first, then submit.
                this.authTask.dispatch();
            } else {
                this.callback.onFailure(100);
            }
        } catch (JSONException | IOException | NoSuchMethodException e) {
            // With no usable stored seed, a seed is fetched and saved first, then the token is
            // submitted; there is no time sync on this path.
            fetchTask.setCallback(new SeedFetchTask.FetchCallback() {
                @Override
                public void onSuccess() {
                    submitTask.setCallback(new SubmitTokenTask.SubmitCallback() {
                        @Override
                        public void onSuccess() {
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            callback.onFailure(errorCode);
                        }
                    });
                    submitTask.dispatch();
                }

                @Override
                public void onFailure(int error) {
                    callback.onFailure(error);
                }
            });
            this.fetchTask.dispatch();
        } catch (NullPointerException npe) {
            errorLogger.report(npe, "048");
            this.callback.onFailure(103);
        }
    }

    public interface VerifyCallback {
        void onSuccess();

        void onFailure(int error);
    }
}
