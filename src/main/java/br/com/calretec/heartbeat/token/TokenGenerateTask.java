package br.com.calretec.heartbeat.token;

import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.otp.OtpParams;
import br.com.calretec.otp.OtpState;
import br.com.calretec.otp.TotpGenerator;
import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.storage.ReportData;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.IdentifierLookup;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * Task responsible for generating a Token based on the current stored seed. If no seed is available, the procedure
 * results in failure.
 */
public class TokenGenerateTask extends CallbackTask {
    /**
     * The callback used to pass the result of the operation
     */
    private GenerateCallback callback;

    /**
     * The data that is going to be used to load the token seed - user parameters.
     */
    private ReportData payload;

    /**
     * Access to the local data
     */
    private ConfigProvider session;

    /**
     * The cryptography library
     */
    private MidCryptImpl crypt;

    /**
     * The TOTP generator
     */
    private TotpGenerator tokenGenerator;

    /**
     * The error log lib
     */
    private OFDException errorLogger;

    /**
     * Access to the stored time offset
     */
    private EtagStore clock;

    /**
     * The lookup table for strings
     */
    private IdentifierLookup strings;

    public TokenGenerateTask(TaskSubmitter submitter, ReportData payload, ConfigProvider session, EtagStore clock, MidCryptImpl crypt, TotpGenerator tokenGenerator,
                             OFDException errorLogger, IdentifierLookup strings) {
        super(submitter);
        this.payload = payload;
        this.session = session;
        this.clock = clock;
        this.crypt = crypt;
        this.tokenGenerator = tokenGenerator;
        this.errorLogger = errorLogger;
        this.strings = strings;
    }

    public void setCallback(GenerateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            OtpParams params = this.session.getConfig().getOtpParams();
            // If the OTP params are not valid, the failure callback gets code 100.
            if (params.isValid()) {
                byte[] info = this.session.readData(this.crypt.hashBytes(payload.getUserParamKey().getBytes()));
                String encInfo = this.crypt.decryptText(new String(info), params.getIssuer());
                OtpState otpState = new OtpState(this.strings).parse(encInfo);

                // A state without a secret maps to failure code 101.
                if (!otpState.hasSecret()) {
                    throw new NoSuchMethodException();
                }

                long timeSkew = this.clock.getTimeOffset();
                // The corrected clock in whole seconds, used as the generator's time input.
                long counter = (System.currentTimeMillis() + timeSkew) / 1000;
                int expiry = (int) counter % otpState.getDigits();

                // The generator receives the seconds value plus period and digits; the time step
                // is derived inside the generator.
                String token = tokenGenerator.generate(otpState.getSecret(), counter, otpState.getPeriod(), otpState.getDigits(), otpState.isEnabled());
                // The duration is computed from the expiry value above.
                TokenResponse response = new TokenResponse(token, otpState.getDigits() - expiry);
                callback.onSuccess(response);
            } else {
                this.callback.onFailure(100);
            }
        } catch (JSONException | IOException e) {
            errorLogger.report(e, "037");
            this.callback.onFailure(100);
        } catch (NoSuchMethodException e) {
            errorLogger.report(e, "049");
            this.callback.onFailure(101);
        } catch (NoSuchAlgorithmException | InvalidKeyException nsee) {
            errorLogger.report(nsee, "046");
            this.callback.onFailure(102);
        } catch (NullPointerException npe) {
            errorLogger.report(npe, "048");
            this.callback.onFailure(103);
        } catch (IllegalArgumentException e) {
            errorLogger.report(e, "067");
            this.callback.onFailure(101);
        }
    }

    /**
     * Interface definition for callbacks to be invoked by the command
     */
    interface GenerateCallback {
        /**
         * Invoked when the token generation successfully completes its operation.
         */
        void onSuccess(TokenResponse response);

        /**
         * Invoked when the token generation completes with an error.
         *
         * @param error the identification of the error that occurred
         */
        void onFailure(int error);
    }
}
