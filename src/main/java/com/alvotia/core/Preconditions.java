/*
 * Provides static guard and capability helpers. Validators such as requireNonNull,
 * requirePositiveLong and requireRegistered throw on bad input. Configuration checks such as
 * checkContextInitialized, checkForPii and checkRequiredPermissions only log through AlvotiaLog
 * and let execution continue. Build-version helpers compare Build.VERSION.SDK_INT against platform
 * constants, and several feature switches return fixed values.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

public final class Preconditions {
    /**
     * Has the same value as the literal 14 placed in checkMinSdkVersion's message.
     */
    public static final int MIN_SDK_VERSION = 14;
    /**
     * checkRequiredPermissions walks this list; a missing entry is logged, not thrown.
     */
    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isEnabledByDefault() {
        return true;
    }

    /**
     * Returns a constant true, so checkMinSdkVersion and requireRegistered raise no SDK-version
     * error while this holds.
     */
    public static boolean isMinSdkSatisfied() {
        return true;
    }

    @SuppressLint({"ObsoleteSdkInt"})
    public static boolean isSupportedOnDevice() {
        return true;
    }

    /**
     * Throws SdkRuntimeException, reporting the minimum and current API levels, only when
     * isMinSdkSatisfied is false.
     */
    public static void checkMinSdkVersion() {
        if (!isMinSdkSatisfied()) {
            throw new SdkRuntimeException(String.format(Locale.US, "This device SDK version is below the minimum required version. Minimum: %s, Current %s", Integer.valueOf(14), Integer.valueOf(Build.VERSION.SDK_INT)));
        }
    }

    @SuppressLint({"ObsoleteSdkInt"})
    public static boolean isAvailable() {
        return true;
    }

    /**
     * Each OrLater helper compares inclusively; for example, on API 30 isAndroid11OrLater (R) is
     * true and isAndroid12OrLater (S) is false.
     */
    public static boolean isAndroid6OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroid9OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isAndroid12OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isAndroid13OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Returns true once the NotificationManagerCompat constant is read; only a
     * ClassNotFoundException logs the missing library and yields false.
     */
    public static boolean isAndroidXCoreAvailable() {
        try {
            // Keeps the ClassNotFoundException handler reachable
            if (false) {
                throw (ClassNotFoundException) null;
            }
            String sideChannelExtra = NotificationManagerCompat.EXTRA_USE_SIDE_CHANNEL;
            return true;
        } catch (ClassNotFoundException e) {
            AlvotiaLog.logError("Configuration error: Missing required library 'AndroidX Core'");
            return false;
        }
    }

    public static boolean isBelowAndroid10() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * S_V2 is API 32, so this is true up to and including API 31.
     */
    public static boolean isBelowAndroid12L() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S_V2;
    }

    public static boolean isLocationAllowed() {
        return true;
    }

    public static boolean isNetworkAllowed() {
        return true;
    }

    public static boolean isBackgroundAllowed() {
        return true;
    }

    public static boolean isCacheEnabled() {
        return true;
    }

    @SuppressLint({"ObsoleteSdkInt"})
    public static boolean isLoggingEnabled() {
        return true;
    }

    public static boolean isTelemetryEnabled() {
        return true;
    }

    public static boolean isDebugAllowed() {
        return true;
    }

    /**
     * String.matches needs the whole id to match the pattern from StringDecoder.readEntryTwelve,
     * and a null id throws NullPointerException.
     */
    public static boolean matchesValidFormat(String installationId) {
        return installationId.matches(StringDecoder.readEntryTwelve());
    }

    /**
     * Returns whether the context is non-null and, when it is null, logs an error naming the
     * called function instead of throwing.
     */
    public static boolean checkContextInitialized(Context context, String sdkFunctionName) {
        if (context != null) {
            return true;
        }
        AlvotiaLog.logError(String.format(Locale.US, "Calling Alvotia SDK %s before initialization. Please call init() in your Application onCreate() method", new Object[]{sdkFunctionName}));
        return false;
    }

    /**
     * Logs for the first matching test only: isValid gives an error, otherwise isValidCode gives a
     * warning, and input passing neither is silent. Nothing is thrown.
     */
    public static void checkForPii(String input, String name) {
        if (InputValidator.isValid(input)) {
            AlvotiaLog.logError(String.format(Locale.getDefault(), "Invalid %s received: you should not use personable identifiable information (such as email or civil registration numbers) as %s. Please hash your value beforehand.", new Object[]{name, name}));
        } else if (InputValidator.isValidCode(input)) {
            AlvotiaLog.logWarning(String.format(Locale.getDefault(), "Possible invalid %s received: you should not use personable identifiable information (such as email or civil registration numbers) as %s. If you are using one, please hash your value beforehand.", new Object[]{name, name}));
        }
    }

    /**
     * Checks every required permission and logs one error per missing one, continuing through the
     * rest.
     */
    public static void checkRequiredPermissions(Context context) {
        for (String requiredPermission : REQUIRED_PERMISSIONS) {
            if (!hasPermission(context, requiredPermission)) {
                AlvotiaLog.logError("Missing required permission: " + requiredPermission + ". It's required to include the permission in your AndroidManifest file");
            }
        }
    }

    public static boolean hasPermission(Context context, String permissionName) {
        // checkCallingOrSelfPermission also counts this app's own grants, so the check holds for
        // in-process calls.
        return context.checkCallingOrSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    public static void verifyPermissions(Context context) {
        checkRequiredPermissions(context);
    }

    public static void requireOnMainThread(String msg) {
        if (!isOnMainThread()) {
            throw new RuntimeException("[" + msg + "] You need to be on the UI Thread to perform this operation");
        }
    }

    public static void requireNotMainThread(String msg) {
        if (isOnMainThread()) {
            throw new RuntimeException("[" + msg + "] You can't execute this operation on the UI Thread");
        }
    }

    public static boolean isOnMainThread() {
        // A thread without a Looper gets null from myLooper, so it is treated as not main.
        return Looper.getMainLooper().equals(Looper.myLooper());
    }

    public static void requireNonNull(Object o) {
        if (o == null) {
            throw new NullPointerException("Argument cannot be null");
        }
    }

    public static void requireNonNullNamed(Object o, String name) {
        if (o == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }

    public static void requireNotEmpty(String s) {
        if (isNullOrEmpty(s)) {
            throw new IllegalArgumentException("Argument cannot be null or empty");
        }
    }

    public static void requireNonEmptyCollection(Collection<?> collection) {
        if (isEmptyCollection(collection)) {
            throw new IllegalArgumentException("Argument cannot be null or empty");
        }
    }

    /**
     * Zero is rejected here but accepted by requireNonNegativeLong below.
     */
    public static void requirePositiveLong(long num) {
        if (num <= 0) {
            throw new IllegalArgumentException("Argument should be positive");
        }
    }

    public static void requireNonNegativeLong(long num) {
        if (num < 0) {
            throw new IllegalArgumentException("Argument cannot be negative");
        }
    }

    /**
     * Null counts as invalid here, unlike requireNullOrNonNegative, which accepts it.
     */
    public static void requirePositiveInteger(Integer num) {
        if (num == null || num.intValue() <= 0) {
            throw new IllegalArgumentException("Argument should be non null and positive");
        }
    }

    public static void requirePositiveDouble(Double num) {
        if (num == null || num.doubleValue() <= 0.0d) {
            throw new IllegalArgumentException("Argument should be non null and positive");
        }
    }

    /**
     * Null is accepted and 0 passes; only a present negative value throws.
     */
    public static void requireNullOrNonNegative(Integer num) {
        if (num != null && num.intValue() < 0) {
            throw new IllegalArgumentException("Argument should be null or non negative");
        }
    }

    /**
     * A null or empty varargs array returns false rather than vacuously true; otherwise any null
     * or empty element makes the result false.
     */
    public static boolean areAllNonEmpty(String... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (isNullOrEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.size() == 0;
    }

    public static boolean isSdkVersion(int sdkVersion) {
        return Build.VERSION.SDK_INT == sdkVersion;
    }

    /**
     * An app counts as registered when the store is non-null and its identifier is neither null
     * nor empty.
     */
    public static boolean isRegistered(PersistedIdentifier prefs) {
        return prefs != null && !isNullOrEmpty(prefs.getIdentifier());
    }

    /**
     * Runs the SDK-version check first, so an SdkRuntimeException can come before the
     * ConfigException for an unregistered app.
     */
    public static void requireRegistered(PersistedIdentifier prefs) throws ConfigException {
        checkMinSdkVersion();
        if (!isRegistered(prefs)) {
            throw new ConfigException("You must register your application with an id before using this service");
        }
    }

    private Preconditions() {
    }
}
