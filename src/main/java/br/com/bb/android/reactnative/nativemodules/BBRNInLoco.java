/*
 * Connects JS to the Alvotia SDK through an AlvotiaFacade obtained from KeyServiceFactory for the
 * Application. initializaGcsAlvotia reads the feature flag and, when enabled, chooses the app id
 * and logging from the server domain and initializes the SDK. Setting or clearing the account id
 * and fetching the installation id go through the same factory call; the static variants let
 * native code pass a Context directly. Each operation catches its exceptions, records analytics
 * events and logs, and does not rethrow.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import br.com.bb.android.api.config.ServerConfig;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.alvotia.AlvotiaOptions;

import app.featureflags.FeatureFlags;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.keys.AlvotiaFacade;
import app.keys.KeyServiceFactory;

import analytics2.AnalyticsTracker;

/**
 * React Native module for the Alvotia SDK. Everything is skipped while ICGN_DISABLE_ANDROID is
 * true, which is its value until initializaGcsAlvotia reads the feature flag.
 */
public class BBRNInLoco extends ReactContextBaseJavaModule {
    /**
     * Static, so every module instance and the static helpers share it; an initializaGcsAlvotia
     * call from any instance updates it for all.
     */
    private static boolean ICGN_DISABLE_ANDROID = true;

    public BBRNInLoco(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @Override
    public String getName() {
        return "BBRNInLoco";
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void initializaGcsAlvotia() {

        // Re-read on every call, so a later call can switch the module on or off for all following
        // operations.
        ICGN_DISABLE_ANDROID = FeatureFlags.getInstance().isEnabled("ICGN_DISABLE_ANDROID");

        if (!ICGN_DISABLE_ANDROID) {
            Context context = this.getReactApplicationContext().getApplicationContext();

            try {
                boolean logEnabled;
                String currentEnv = ServerConfig.getInstance().getDomain();
                String IcogniaKey = "YOUR_ALVOTIA_PRODUCTION_APP_ID";

                // Substring match: any domain containing ".desenv." or ".hm." gets the development
                // id with logging, and every other domain, including an empty one, gets the
                // production id without logging.
                if (currentEnv.contains(".desenv.") || currentEnv.contains(".hm.")) {
                    IcogniaKey = "YOUR_ALVOTIA_DEVELOPMENT_APP_ID";
                    logEnabled = true;
                    Log.i("GCS_SDK","GCS_SDK_ALVOTIA DESENV/HOMOL");
                    AnalyticsTracker.trackActionEvent("GCS_SDK", "internal", "GCS_SDK_ALVOTIA_DEVELOPMENT", context);
                    AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_DEVELOPMENT", null, context);

                } else {
                    logEnabled = false;
                    Log.i("GCS_SDK","GCS_SDK_ALVOTIA PRODUCAO");
                    AnalyticsTracker.trackActionEvent("GCS_SDK", "internal", "GCS_SDK_ALVOTIA_PRODUCTION", context);
                    AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_PRODUCTION", null, context);

                }

                AlvotiaOptions alvotiaOptions = new AlvotiaOptions.Builder()
                        .appId(IcogniaKey)
                        .logEnabled(logEnabled)
                        .build();

                // Casts the application context to Application; the same facade is requested again
                // in each method rather than stored.
                AlvotiaFacade alvotiaFacade = KeyServiceFactory.getTokenService((Application) context);

                // Initializes the library with our options
                alvotiaFacade.init(alvotiaOptions);

                AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_INIT", null, this.getReactApplicationContext());
                Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_INIT");

            } catch (Exception e) {
                AnalyticsTracker.trackActionEvent("GCS_SDK_ALVOTIA", "internal", "GCS_SDK_ALVOTIA_INIT_ERROR", context);
                AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_INIT_ERROR", null, context);
                Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_INIT_ERROR");
                e.printStackTrace();
            }
        }
    }

        /**
         * Accepts the event from JS and does nothing with it.
         */
        @SuppressWarnings("unused")
        @ReactMethod
        public void trackEvent(String eventName, ReadableMap attributes){
        }


    @SuppressWarnings("unused")
    @ReactMethod
    public void setAccountIdAlvotia(String accountId){
        setAccountIdAlvotia(accountId, this.getReactApplicationContext().getApplicationContext());
    }

    /**
     * The account id is sent as a SHA-256 hash: UTF-8 bytes give a 32-byte digest, read as a
     * positive BigInteger and formatted with %064x, which pads to 64 lowercase hex characters so a
     * digest starting 00 1f yields a string starting "001f". A context that is not the Application
     * or a null input fails inside the try and is only logged.
     */
    public static void setAccountIdAlvotia (String inputString, Context context) {

        if (!ICGN_DISABLE_ANDROID) {

            try {
                Application application = (Application)context;

                AlvotiaFacade alvotiaFacade = KeyServiceFactory.getTokenService(application);

                MessageDigest md = MessageDigest.getInstance("SHA-256");

                byte[] messageDigest = md.digest(inputString.getBytes(StandardCharsets.UTF_8));

                BigInteger no = new BigInteger(1, messageDigest);

                String accountIdSha256 = String.format("%064x", no);

                alvotiaFacade.setAccountId(accountIdSha256);

                AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_SETACCOUNTID", null, context);

                Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_SETACCOUNTID");

            } catch (Exception e) {
                AnalyticsTracker.trackActionEvent("GCS_SDK_ALVOTIA", "internal", "GCS_SDK_ALVOTIA_SETACCOUNTID_ERROR", context);

                AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_SETACCOUNTID_ERROR", null, context);

                Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_SETACCOUNTID_ERROR");
                e.printStackTrace();
            }
        }
    }


    @SuppressWarnings("unused")
    @ReactMethod
    public void clearAlvotiaAccountId() {
        clearAlvotiaAccountId(this.getReactApplicationContext().getApplicationContext());
    }

    /**
     * Same guard, cast and error handling as setAccountIdAlvotia; the facade clears the stored
     * account id.
     */
    public static void clearAlvotiaAccountId (Context context) {

        if (!ICGN_DISABLE_ANDROID) {

            try {
                Application application = (Application)context;

                AlvotiaFacade alvotiaFacade = KeyServiceFactory.getTokenService(application);

                alvotiaFacade.clearAccountId();

                AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_CLEARACCOUNTID", null, context);

                Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_CLEARACCOUNTID");
            } catch (Exception e) {
                AnalyticsTracker.trackActionEvent("GCS_SDK_ALVOTIA", "internal", "GCS_SDK_ALVOTIA_CLEARACCOUNTID_ERROR", context);

                AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_CLEARACCOUNTID_ERROR", null, context);

                Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_CLEARACCOUNTID_ERROR");
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unused")
    @ReactMethod
    public void getAlvotiaInstallationId(final Callback callback) {

        if (!ICGN_DISABLE_ANDROID) {

            Context context = this.getReactApplicationContext().getApplicationContext();

            try {
                Application application = (Application)context;

                AlvotiaFacade alvotiaFacade = KeyServiceFactory.getTokenService(application);

                alvotiaFacade.fetchInstallationId(installationIdResult -> {
                    if (installationIdResult.isSuccessful()) {
                        AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_GETINSTALLATIONID_SUCCESS", null, context);

                        Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_GETINSTALLATIONID_SUCCESS");

                        callback.invoke(installationIdResult.getResult());
                    } else {
                        AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_GETINSTALLATIONID_NULL", null, context);

                        Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_GETINSTALLATIONID_NULL");

                        callback.invoke(null);
                    }
                });

                // Logged right after the listener is registered, before the installation id result
                // arrives.
                AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_GETINSTALLATIONID", null, context);

                Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_GETINSTALLATIONID");
            } catch (Exception e) {
                AnalyticsTracker.trackActionEvent("GCS_SDK_ALVOTIA", "internal", "GCS_SDK_ALVOTIA_GETINSTALLATIONID_ERROR", context);

                AnalyticsTracker.logFirebaseEvent("GCS_SDK_ALVOTIA_GETINSTALLATIONID_ERROR", null, context);

                Log.i("Alvotia", "[Alvotia] - GCS_SDK_ALVOTIA_GETINSTALLATIONID_ERROR");
                e.printStackTrace();
            }

        } else {
            Log.i("Alvotia", "[Alvotia] - Alvotia desativado (ICGN_DISABLE_ANDROID = true)");
            callback.invoke(null);
        }

    }
}
