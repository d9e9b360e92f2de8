/*
 * Obtains and caches an app token for outbound requests by running a device login against the
 * server, and decides when that login must run again. The constructor reads the retry limit once
 * per process and prepares the key service and an empty token model. refreshIfNeeded and
 * startAndWait then consult isRefreshNeeded, which weighs expiry of the last success against
 * failures and a retry limit. startAndWait runs the login on a pool thread and blocks the caller
 * for at most six seconds, while the worker fills the token model and moves the instance into a
 * success or error state. The failure counter and retry limit are static and shared by every
 * instance; the other state belongs to one instance.
 */
package br.com.bb.android.reactnative.Utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import analytics2.AnalyticsTracker;

import app.keys.KeyService;
import app.keys.KeyServiceFactory;
import app.touch.SourceTokenModel;
import app.touch.ValueTokenModel;

import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.connector.lib.util.DeviceLoginController;
import br.com.bb.android.connector.lib.util.DeviceTokenAccess;
import br.com.bb.android.reactnative.service.DeviceLoginError;
import br.com.bb.android.reactnative.service.DeviceLoginResponse;
import br.com.bb.android.reactnative.service.DeviceLoginReturn;
import br.com.bb.android.reactnative.service.DeviceLoginService;

import featureflags.FeatureFlagManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class DeviceLogin implements DeviceLoginController {

    /**
     * Upper bound on how long startAndWait blocks its caller; when it passes, the login keeps
     * running on its thread and may still update the state afterwards.
     */
    private static final int MAX_WAITING_TIME_MS = 6000;

    /**
     * Used when the tknRetryCounter flag is absent or unparseable; with 0, failedAttempts <
     * maxFailedAttempts can never hold, so a failure alone never triggers another login.
     */
    private static final int DEFAULT_MAX_FAILED_ATTEMPTS = 0;

    /**
     * Retry limit for failed logins, filled by readMaxAttempts; static, so one value serves all
     * instances.
     */
    private static int maxFailedAttempts;

    /**
     * Count of consecutive failed logins shared across instances; incremented on each error,
     * zeroed on success, on expiry and through resetFailedAttempts.
     */
    private static int failedAttempts;

    /**
     * Set once the limit has been parsed, or defaulted after an exception, so later constructors
     * skip the lookup; it stays false when the flag returned null.
     */
    private static boolean alreadyReadMaxAttempts = false;

    private static String category = "DEVICE_LOGIN_2";

    /**
     * Lifetime in seconds reported by the last successful login; 0 until then.
     */
    long appTokenLifeTimeInSeconds;

    String tokenForDeviceLogin;

    /**
     * Wall-clock millis of the last successful login; null before any success and after an expiry
     * reset, which keeps hasExpired false.
     */
    Long lastSucceededExec;

    String sessionIdTmx;

    /**
     * True after the latest attempt ended in an error response or an exception.
     */
    boolean failed = false;

    /**
     * While false, isRefreshNeeded always asks for a login; cleared again when the source token
     * comes back null or the app token expires.
     */
    boolean hasTriedOnce = false;

    /**
     * Set only when the server answers with error code 605001, cleared by the next error or
     * success, and exposed through hasWrongTimeError.
     */
    boolean wrongTimeError = false;

    final String deviceId;

    /**
     * The same object is returned by getTokenForEndpoint on every call; each successful login
     * replaces its value in place.
     */
    ValueTokenModel tokenForEndpoint;

    KeyService gcsMovSdkApi;

    final Context context;

    /**
     * True when the disableAndroidTknEnd flag is on, in which case startAndWait returns without
     * doing anything.
     */
    Boolean isFeatureDisabled;

    public DeviceLogin(String sessionIdTmx, Context context) {

        sendAnalytics(context, "CONSTRUTOR INICIO");

        this.context = context;
        this.sessionIdTmx = sessionIdTmx;

        // Only the first construction that gets a non-null flag value actually reads it; see
        // readMaxAttempts.
        readMaxAttempts(context);

        // The Context must be an Application, since the cast fails with ClassCastException for any
        // other Context.
        gcsMovSdkApi = KeyServiceFactory.getKeyService((Application)context);

        String oldDeviceId = AndroidUtil.getDeviceId(context);
        // The id sent with every login comes from the key service SDK; the older id is read only
        // to report whether both match.
        deviceId = AndroidUtil.getNewDeviceIdFromGcsSdk(context);

        boolean equals = oldDeviceId.equals(deviceId);
        sendAnalytics(context, "IdOldEqualsNewId?" + equals);

        isFeatureDisabled = FeatureFlagManager.INSTANCE.isEnabled(context, "disableAndroidTknEnd");

        // The service URL is set before the token model is built on the key service and before any
        // login uses it.
        gcsMovSdkApi.setServiceUrl(ServerConfig.getInstance().getURL());

        tokenForEndpoint = new ValueTokenModel(gcsMovSdkApi);
        sendAnalytics(context, "CONSTRUTOR FIM");
    }

    /**
     * Expired once whole elapsed seconds reach the lifetime: with 300 s and a success at time T, a
     * check at T+299999 ms gives 299 and is valid, at T+300000 ms it gives 300 and is expired.
     * Never expired before a success; with a lifetime of 0, every check after a success counts as
     * expired.
     */
    private boolean hasExpired() {
        return lastSucceededExec != null
                && (((System.currentTimeMillis() - lastSucceededExec) / 1000) >= appTokenLifeTimeInSeconds);
    }

    private boolean hasFailed() {
        return failed;
    }

    /**
     * Besides answering, this resets the control state when the token has expired. With a limit of
     * 2 and no success yet: after one failure 1 < 2 asks for a retry; after a second failure 2 < 2
     * is false and no more logins start.
     */
    private boolean isRefreshNeeded() {
        boolean expired = hasExpired();
        sendAnalytics(context, "CheckToken:{ hasExpired:" + expired + ", hasFailed:" + hasFailed() +
                ", failedAttempts:" + failedAttempts + " }");

        // Before any attempt the answer is yes, and the expiry reset below is skipped.
        if(!hasTriedOnce) {
            return true;
        }

        boolean shouldBeRefreshed = expired || (hasFailed() && failedAttempts < maxFailedAttempts);

        // Reaching this means lastSucceededExec is null, because a zero lifetime after a success
        // always counts as expired; only a marker is logged and the answer stays false.
        if(appTokenLifeTimeInSeconds == 0 && !shouldBeRefreshed) {
            sendAnalytics(context, "isRefreshNeeded é false porem token is null, deveriamos tentar um novo login?");
        }

        // Clearing hasTriedOnce is what lets the following startAndWait pass its !hasTriedOnce
        // check; the shared failure counter is zeroed for all instances.
        if(expired) { //o job deve ser reexecutado, resetando todas as flags de controle.
            hasTriedOnce = false;
            lastSucceededExec = null;
            setFailed(false);
            failedAttempts = 0;
        }

        return shouldBeRefreshed;
    }

    /**
     * Reads tknRetryCounter at most once per process into the static limit.
     */
    static void readMaxAttempts(Context context) {

        sendAnalytics(context, "readMaxAttempts INICIO");

        if(!alreadyReadMaxAttempts) {
            try {
                String t = FeatureFlagManager.INSTANCE.getString("tknRetryCounter" );
                // This early return skips the tracking event and leaves alreadyReadMaxAttempts
                // false, so the next construction reads the flag again.
                if(t == null) {
                    maxFailedAttempts = DEFAULT_MAX_FAILED_ATTEMPTS;
                    return;
                }
                maxFailedAttempts = Integer.parseInt( t );
            } catch ( Exception _ex ) {
                maxFailedAttempts = DEFAULT_MAX_FAILED_ATTEMPTS;
            }

            AnalyticsTracker.trackActionEvent(
                    "tknRetryCounter",
                    "TknRetryCounter=" + maxFailedAttempts,
                    "tknRetryCounter",
                    context
            );

            Log.i("tknEndpoint", "TknRetryCounter=" + maxFailedAttempts);

            alreadyReadMaxAttempts = true;
        }

        sendAnalytics(context, "readMaxAttempts FIM");

    }

    /**
     * Zeroes the counter shared by every instance, not just one.
     */
    public static void resetFailedAttempts() {
        failedAttempts = 0;
    }

    /**
     * Each marker always goes to Logcat under the category tag, and to analytics only while the
     * AppTknLogsEnableAnd flag is on; a timestamp to milliseconds is appended.
     */
    public static void sendAnalytics(Context context, String Mark){
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS");
        String dateFormatted = formatter.format(new Date(System.currentTimeMillis()));
        boolean enable = FeatureFlagManager.INSTANCE.isEnabled(context, "AppTknLogsEnableAnd");
        if(enable){
            AnalyticsTracker.trackActionEvent(category, "MARK", Mark + " - " + dateFormatted, context);
        }
        Log.i(category, Mark + " - " + dateFormatted);
    }

    /**
     * Each listed code is reported with its own label, any other code as ERROR_ followed by the
     * code, and a null code as UNKNOWN. wrongTimeError is cleared first and set again only for
     * 605001.
     */
    private void sendAnalyticsFromErrorCode(String errorCode){

        setWrongTimeError(false);

        if(errorCode != null) {
            switch (errorCode) {
                case "600001":
                    AnalyticsTracker.trackActionEvent(category, "FAILURE", "DEVICE_TYPE_NOT_SUBMITED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "DEVICE_TYPE_NOT_SUBMITED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                    break;
                case "600002":
                    AnalyticsTracker.trackActionEvent(category, "FAILURE", "TOKEN_NOT_SUBMITED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "TOKEN_NOT_SUBMITED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                    break;
                case "600003":
                    AnalyticsTracker.trackActionEvent(category, "FAILURE", "DECRYPT_FAILED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "DECRYPT_FAILED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                    break;
                case "600004":
                    AnalyticsTracker.trackActionEvent(category, "FAILURE", "ENCRYPT_FAILED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "ENCRYPT_FAILED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                    break;
                case "605001":
                    AnalyticsTracker.trackActionEvent(category, "FAILURE", "WRONG_TIME_ERROR - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "WRONG_TIME_ERROR - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                    setWrongTimeError(true);
                    break;
                case "311001":
                    AnalyticsTracker.trackActionEvent(category, "FAILURE", "DEVICE_BLOCKED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "DEVICE_BLOCKED - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                    break;
                default:
                    AnalyticsTracker.trackActionEvent(category, "FAILURE", "ERROR_" + errorCode + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "ERROR_" + errorCode + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                    break;
            }
        }else{
            AnalyticsTracker.trackActionEvent(category, "FAILURE", "UNKNOWN - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
            Log.i(category, "UNKNOWN - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
        }

    }

    private void setAppTokenLifeTimeInSeconds(long appTokenLifeTimeInSeconds) {
        this.appTokenLifeTimeInSeconds = appTokenLifeTimeInSeconds;
    }

    private void setFailed(boolean failed) {
        this.failed = failed;
    }

    private void setLastSucceededExec(Long lastSucceededExec) {
        this.lastSucceededExec = lastSucceededExec;
    }

    /**
     * The last success time and lifetime are kept, so a token from an earlier success can still
     * expire and trigger a login.
     */
    private void setVarsToErrorState() {
        setFailed(true);
        hasTriedOnce = true;
        failedAttempts++;
    }

    /**
     * Stamps the current time as the start of the new lifetime and zeroes the shared failure
     * counter.
     */
    private void setVarsToSucceededState() {
        setFailed(false);
        hasTriedOnce = true;

        setWrongTimeError(false);
        setLastSucceededExec(System.currentTimeMillis());
        resetFailedAttempts();
    }

    private void setWrongTimeError(boolean wrongTimeError) {
        this.wrongTimeError = wrongTimeError;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @NonNull
    @Override
    public DeviceTokenAccess getTokenForEndpoint() {
        return tokenForEndpoint;
    }

    @Override
    public boolean hasWrongTimeError() {
        return wrongTimeError;
    }

    /**
     * startAndWait checks again; after an expiry, the check here has already cleared hasTriedOnce,
     * so that second check passes.
     */
    @Override
    public void refreshIfNeeded() {
        if(isRefreshNeeded()) {
            sendAnalytics(context, "RefreshAppToken");
            startAndWait();
        }
    }

    /**
     * Synchronized, so concurrent callers on one instance run one after another, each waiting up
     * to six seconds for its own login. When called directly, it applies the same refresh rule
     * itself.
     */
    public synchronized void startAndWait() {

        if (isFeatureDisabled) {
            return;
        }

        if(!hasTriedOnce || isRefreshNeeded()) {

            // Marked before the login starts so that later calls go through isRefreshNeeded; the
            // worker sets it back to false when no source token is produced.
            hasTriedOnce = true;

            sendAnalytics(context, "StartNewCachedThreadPool");

            final ExecutorService es = Executors.newCachedThreadPool();

            Future<?> submit = es.submit(() -> {
                try {
                    sendAnalytics(context, "FazendoLogin");

                    String sessaoTmx = "Null";

                    if (sessionIdTmx != null) {
                        sessaoTmx = "NotNull";
                    }

                    sendAnalytics(context, "SessaoTmx:" + sessaoTmx);

                    // A missing session id is passed as an empty string.
                    tokenForDeviceLogin = new SourceTokenModel(gcsMovSdkApi, sessionIdTmx != null ? sessionIdTmx : "" ).getToken();

                    // A null source token ends the attempt without counting a failure; with
                    // hasTriedOnce false, the next refreshIfNeeded tries again at once.
                    if (tokenForDeviceLogin == null) {
                        sendAnalytics(context, "ATENCAO tokenForDeviceLogin retornou null");
                        hasTriedOnce = false;
                        return;
                    } else {
                        sendAnalytics(context, "GerouTokenForDeviceLogin");
                    }

                    DeviceLoginReturn dlr = DeviceLoginService.doDeviceLogin(
                            tokenForDeviceLogin,
                            deviceId
                    );

                    sendAnalytics(context, "FeitoLogin");

                    DeviceLoginResponse succeed = dlr.getDeviceLoginSucceededResponse();

                    String succeedReturn = "Null";

                    if (succeed != null) {
                        succeedReturn = "Success";
                    }

                    sendAnalytics(context, "getDeviceLoginSucceededResponse:" + succeedReturn);

                    DeviceLoginError fail = dlr.getDeviceLoginError();

                    String failReturn = "Null";

                    if (fail != null) {
                        failReturn = fail.errorMessage;
                    }

                    sendAnalytics(context, "getDeviceLoginError:" + failReturn);

                    // Success wins when both are present; when neither is, nothing is updated, so
                    // the outcome of the previous attempt still governs retries.
                    if (succeed != null) {
                        tokenForEndpoint.setValue( succeed.appToken );
                        sendAnalytics(context, "AppToken preenchido");
                        // The lifetime stored here and the time stamped by setVarsToSucceededState
                        // together define the next expiry.
                        setAppTokenLifeTimeInSeconds(succeed.tokenLifetimeValueInSeconds);
                        setVarsToSucceededState();
                    } else if (fail != null) {
                        sendAnalyticsFromErrorCode(fail.errorCode);
                        setVarsToErrorState();
                    }

                } catch (IOException e) {
                    setVarsToErrorState();
                    AnalyticsTracker.trackActionEvent(category, "ERROR", "IOException:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "IOException:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                } catch (JSONException e) {
                    setVarsToErrorState();
                    AnalyticsTracker.trackActionEvent(category, "ERROR", "JSONException:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "JSONException:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                } catch (Exception e) {
                    setVarsToErrorState();
                    AnalyticsTracker.trackActionEvent(category, "ERROR", "OTHERSException:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                    Log.i(category, "OTHERSException:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
                }

            });

            try {
                // On timeout the caller continues with whatever value the token model holds, while
                // the login may still finish later.
                submit.get(MAX_WAITING_TIME_MS, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                AnalyticsTracker.trackActionEvent(category, "IGNORED", "TIMEOUT:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                Log.i(category, "TIMEOUT:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
            } catch (Exception e) {
                AnalyticsTracker.trackActionEvent(category, "IGNORED", "UNKNOWN:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())), context);
                Log.i(category, "UNKNOWN:" + e.getMessage() + " - " + new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss:SSS").format(new Date(System.currentTimeMillis())));
            }

            sendAnalytics(context, "FINALLY");
        }

    }

}
