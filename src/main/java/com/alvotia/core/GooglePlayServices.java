/*
 * Answers, from a background thread, whether Google Play services and specific optional parts of
 * it can be used, and reads the advertising ID and limit-ad-tracking flag. isPlayServicesAvailable
 * is the gate that every public method passes through: it queries GoogleApiAvailability once,
 * caches the answer in a static field and logs a warning when services are unavailable. The
 * feature checks combine that answer with ReflectionCache lookups for client classes or methods,
 * so a missing optional dependency reads as unavailable.
 */
package com.alvotia.core;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.CancellationToken;

import java.util.regex.Pattern;

public final class GooglePlayServices {
    private static final String EMPTY_STRING = "";
    private static final String GET_CURRENT_LOCATION = "getCurrentLocation";
    /**
     * Class names looked up through ReflectionCache to decide whether each optional client is
     * present.
     */
    private static final String GOOGLE_API_AVAILABILITY_CLASS = "com.google.android.gms.common.GoogleApiAvailability";
    private static final String FUSED_LOCATION_CLIENT_CLASS = "com.google.android.gms.location.FusedLocationProviderClient";
    private static final String ADVERTISING_ID_CLIENT_CLASS = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
    private static final String GEOFENCING_CLIENT_CLASS = "com.google.android.gms.location.GeofencingClient";
    private static final String ACTIVITY_TRANSITION_CLASS = "com.google.android.gms.location.ActivityTransition";
    /**
     * Result of isGooglePlayServicesAvailable treated as success; any other value marks services
     * unavailable.
     */
    private static final int SUCCESS_CODE = 0;

    /**
     * Null until the first isPlayServicesAvailable call; after that it holds the cached answer for
     * the rest of the process, since nothing resets it.
     */
    private static Boolean playServicesAvailable = null;

    private static boolean hasDeviceModel() {
        String model = Build.MODEL;
        // The empty pattern matches only the empty string, so this is false only when Build.MODEL
        // is empty, and the advertising ID calls are then skipped.
        return !Pattern.matches(EMPTY_STRING, model);
    }

    public static boolean isActivityRecognitionAvailable(Context context) {
        // Requires Play services plus the fused location client class; isCurrentLocationAvailable
        // builds on this check.
        return isPlayServicesAvailable(context) && ReflectionCache.classExists(FUSED_LOCATION_CLIENT_CLASS);
    }


    /**
     * Turns a ConnectionResult code into a label for the warning log; any code not listed gives
     * Unknown Code.
     */
    private static String describeErrorCode(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                return "Service Missing";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return "Service Version Update Required";
            case ConnectionResult.SERVICE_DISABLED:
                return "Service Disabled";
            case ConnectionResult.SIGN_IN_REQUIRED:
                return "Sign in Required";
            case ConnectionResult.INVALID_ACCOUNT:
                return "Invalid Account";
            case ConnectionResult.RESOLUTION_REQUIRED:
                return "Resolution Required";
            case ConnectionResult.NETWORK_ERROR:
                return "Network Error";
            case ConnectionResult.INTERNAL_ERROR:
                return "Internal Error";
            case ConnectionResult.SERVICE_UPDATING:
                return "Service Updating";
            case ConnectionResult.SERVICE_INVALID:
                return "Service Invalid";
            case ConnectionResult.DEVELOPER_ERROR:
                return "Developer error";
            case ConnectionResult.LICENSE_CHECK_FAILED:
                return "License check failed";
            case ConnectionResult.CANCELED:
                return "Canceled";
            case ConnectionResult.TIMEOUT:
                return "Timeout";
            case ConnectionResult.INTERRUPTED:
                return "Interrupted";
            case ConnectionResult.API_UNAVAILABLE:
                return "API Unavailable";
            case ConnectionResult.SIGN_IN_FAILED:
                return "Sign in Failed";
            default:
                return "Unknown Code";
        }
    }

    public static int getPlayServicesVersion(Context context) {
        // Returns the version constant compiled into the client library, not a value read from the
        // device, or -1 when services are unavailable.
        return isPlayServicesAvailable(context) ? GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE : -1;
    }

    public static boolean isAdvertisingIdAvailable(Context context) {
        return isPlayServicesAvailable(context) && ReflectionCache.classExists(ADVERTISING_ID_CLIENT_CLASS);
    }

    public static synchronized boolean isPlayServicesAvailable(Context context) {
        // Runs before the cache is read, so the main-thread rule applies on every call, not only
        // the first.
        Preconditions.requireNotMainThread("GooglePlayServices access on Main Thread");
        if (playServicesAvailable == null) {
            Integer errorCode = null;
            try {
                // Set to false first so that a missing class and a thrown exception both leave a
                // definite false in the cache.
                playServicesAvailable = false;
                if (ReflectionCache.classExists(GOOGLE_API_AVAILABILITY_CLASS)) {
                    errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                    playServicesAvailable = errorCode == SUCCESS_CODE;
                }
            } catch (Exception e) {
                playServicesAvailable = false;
            } finally {
                // Logging happens only while the cache is being filled, so this warning appears at
                // most once per process.
                if (!playServicesAvailable) {
                    String log;
                    // A non-null code means the API answered with a failure, such as one labelled
                    // Service Missing; null means the class was absent or the call threw before
                    // returning.
                    if (errorCode != null) {
                        String baseError = "GooglePlayServices access error. GooglePlayServices isAvailable returned error code: ";
                        log = baseError + errorCode + " (" + describeErrorCode(errorCode) + ")";
                    } else {
                        log = "GooglePlayServices" + " access error. Did you add the 'com.google.android.gms:play-services' dependency?";
                    }

                    AlvotiaLog.logWarning(log);
                }
            }
        }

        return playServicesAvailable;
    }

    public static boolean isCurrentLocationAvailable(Context context) {
        if (!isActivityRecognitionAvailable(context)) {
            return false;
        }

        // Also requires the getCurrentLocation overload that takes an int and a CancellationToken.
        return ReflectionCache.methodExists(FUSED_LOCATION_CLIENT_CLASS, GET_CURRENT_LOCATION, int.class, CancellationToken.class);
    }

    /**
     * Synchronized on the class like isPlayServicesAvailable, so concurrent calls run one at a
     * time. Returns null when services or the client class are missing, the model is empty, no
     * info comes back, or the lookup throws; failures are logged, not rethrown.
     */
    public static synchronized String getAdvertisingId(Context context) {
        String advertisingId = null;

        if (isAdvertisingIdAvailable(context) && hasDeviceModel()) {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null) {
                    advertisingId = info.getId();
                }
            } catch (Exception e) {
                AlvotiaLog.logWarning("GooglePlayServices"
                        + " access error: "
                        + "Unable to obtain "
                        + "AdvertisingIdClient.getAdvertisingIdInfo()"
                        + ": "
                        + e.getMessage());
            }
        }

        return advertisingId;
    }

    /**
     * Same guards and error handling as getAdvertisingId, with false as the default; it fetches
     * the info again rather than sharing that method's result.
     */
    public static synchronized boolean isLimitAdTrackingEnabled(Context context) {
        boolean limitAdTrackingEnabled = false;

        if (isAdvertisingIdAvailable(context) && hasDeviceModel()) {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null) {
                    limitAdTrackingEnabled = info.isLimitAdTrackingEnabled();
                }
            } catch (Exception e) {
                AlvotiaLog.logWarning("GooglePlayServices"
                        + " access error: "
                        + "Unable to obtain "
                        + "AdvertisingIdClient.getAdvertisingIdInfo()"
                        + ": "
                        + e.getMessage());
            }
        }

        return limitAdTrackingEnabled;
    }

    public static boolean isGeofencingAvailable(Context context) {
        return isPlayServicesAvailable(context) && ReflectionCache.classExists(GEOFENCING_CLIENT_CLASS);
    }

    public static boolean isActivityTransitionAvailable(Context context) {
        return isPlayServicesAvailable(context) && ReflectionCache.classExists(ACTIVITY_TRANSITION_CLASS);
    }
}
