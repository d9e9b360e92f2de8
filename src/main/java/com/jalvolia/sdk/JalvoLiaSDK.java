package com.jalvolia.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Face liveness SDK entry point: initialisation, status and look. The liveness engine and its key
 * validation are not part of this build (plain stand-in): initialisation is always refused, so no
 * capture session can start.
 */
public final class JalvoLiaSDK {

    /**
     * Where initialisation stands.
     */
    public enum Status {
        NOT_INITIALIZED,
        KEY_REFUSED
    }

    /**
     * Told once whether initialisation succeeded.
     */
    public abstract static class InitializeCallback {
        public abstract void onCompletion(boolean successful);
    }

    private static volatile Status status = Status.NOT_INITIALIZED;
    private static JalvoLiaCustomization customization = new JalvoLiaCustomization();
    private static JalvoLiaCustomization lowLightCustomization = new JalvoLiaCustomization();
    private static JalvoLiaCustomization dynamicDimmingCustomization = new JalvoLiaCustomization();

    private JalvoLiaSDK() {
    }

    public static void initializeInDevelopmentMode(Context context, String deviceKeyIdentifier,
                                                   String publicFaceScanEncryptionKey,
                                                   InitializeCallback callback) {
        refuse(callback);
    }

    public static void initializeInProductionMode(Context context, String productionKey,
                                                  String deviceKeyIdentifier,
                                                  String publicFaceScanEncryptionKey,
                                                  InitializeCallback callback) {
        refuse(callback);
    }

    public static Status getStatus(Context context) {
        return status;
    }

    public static String createJalvoLiaAPIUserAgentString(String sessionId) {
        return "JalvoLiaSDK (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") session/" + sessionId;
    }

    public static void setCustomization(JalvoLiaCustomization value) {
        customization = value;
    }

    public static void setLowLightCustomization(JalvoLiaCustomization value) {
        lowLightCustomization = value;
    }

    public static void setDynamicDimmingCustomization(JalvoLiaCustomization value) {
        dynamicDimmingCustomization = value;
    }

    /**
     * The keys cannot be validated without the engine, so they are refused; the callback runs on
     * the main thread like every SDK callback.
     */
    private static void refuse(final InitializeCallback callback) {
        status = Status.KEY_REFUSED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompletion(false);
            }
        });
    }
}
