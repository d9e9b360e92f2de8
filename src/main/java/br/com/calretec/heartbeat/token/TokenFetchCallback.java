/*
 * Receives the first token generation result for TokenManager.requestToken and holds every
 * collaborator the follow-up chains reuse. Success is posted to the caller at once; then, if the
 * configured tolerance is positive and has passed since the stored last-modified time, a heartbeat
 * starts a background refresh through RefreshSessionCallback. Failure instead runs a heartbeat
 * whose result drives ReauthorizeCallback, which refetches the seed, submits and generates once
 * more before reporting to the caller.
 */
package br.com.calretec.heartbeat.token;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.bootstrap.HeartbeatFactory;
import br.com.calretec.bootstrap.HeartbeatTask;
import br.com.calretec.network.HttpHelper;
import br.com.calretec.otp.TotpGenerator;
import br.com.calretec.storage.EtagStore;
import br.com.calretec.storage.HeartbeatStore;
import br.com.calretec.storage.ReportData;
import br.com.calretec.util.IdentifierLookup;

import java.io.IOException;

import org.json.JSONException;

class TokenFetchCallback implements TokenGenerateTask.GenerateCallback {

    final TokenManager tokenManager;
    final Token.TokenCallback callback;
    final HeartbeatStore store;
    final EtagStore etag;
    final Context context;
    final ReportData reportData;
    final HttpHelper httpClient;
    final TotpGenerator totpGenerator;
    final MidCryptImpl crypt;
    final OFDException errorLogger;
    final IdentifierLookup lookup;

    TokenFetchCallback(TokenManager tokenManager, Token.TokenCallback callback, HeartbeatStore store, EtagStore etag, Context context, ReportData reportData, HttpHelper httpClient, TotpGenerator totpGenerator, MidCryptImpl crypt, OFDException errorLogger, IdentifierLookup lookup) {
        this.tokenManager = tokenManager;
        this.callback = callback;
        this.store = store;
        this.etag = etag;
        this.context = context;
        this.reportData = reportData;
        this.httpClient = httpClient;
        this.totpGenerator = totpGenerator;
        this.crypt = crypt;
        this.errorLogger = errorLogger;
        this.lookup = lookup;
    }

    @Override
    public void onFailure(int code) {
        // The first failure code is not passed on; the caller sees only the outcome of the retry
        // chain.
        HeartbeatTask heartbeatTask = HeartbeatFactory.createHeartbeat(this.context, this.reportData);
        heartbeatTask.setCallback(new ReauthorizeCallback(this));

        heartbeatTask.execute();
    }

    @Override
    public void onSuccess(final TokenResponse response) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable success = new TokenSuccessRunnable(this, response);

        // Success is posted before the refresh check, so the caller gets its token even if reading
        // the configuration throws below.
        mainHandler.post(success);

        try {
            long timeToleranceInSeconds = this.store.getConfiguration().getOtpParams().getTolerance();

            // Example: with a tolerance of 30 s and a last modification at 10:00:00, any success
            // after 10:00:30 starts a refresh; a tolerance of 0 or less never refreshes.
            if (timeToleranceInSeconds > 0 && this.tokenManager.isWithinTimeWindow(this.etag.getLastModified(), timeToleranceInSeconds)) {
                HeartbeatTask heartbeatTask = HeartbeatFactory.createHeartbeat(this.context, this.reportData);
                heartbeatTask.setCallback(new RefreshSessionCallback(this));

                heartbeatTask.execute();
            }
        } catch (IOException | JSONException e) {
            // A configuration read error only skips the refresh and is reported under "080".
            this.errorLogger.report(e, "080");
        }
    }
}
