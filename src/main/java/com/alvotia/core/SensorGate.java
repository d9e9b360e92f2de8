/*
 * Decides once per process whether the component can run, based on a Google Play Services
 * geofencing check. The result is cached in a static field behind double-checked locking, while
 * the module switch is read on every call before the cache.
 */
package com.alvotia.core;

import android.content.Context;

public class SensorGate {
    private static final String tag = Logger.tagFor(SensorGate.class);
    private static Boolean cachedEnabled = null;

    public static boolean isEnabled(final Context context) {
        if (!LocationSdkModules.CURRENT.isComponentEnabled()) return false;

        if (cachedEnabled == null) {
            synchronized (SensorGate.class) {
                if (cachedEnabled == null) {
                    cachedEnabled = computeEnabled(context);
                }
            }
        }
        return cachedEnabled;
    }

    public static boolean isFullyEnabled(Context context) {
        return isEnabled(context) && ComponentProvider2.getCrypto().isEnabled();
    }

    /**
     * Writes cachedEnabled itself as well as returning the value, which the caller then assigns
     * again.
     */
    private static boolean computeEnabled(Context context) {
        if (GooglePlayServices.isGeofencingAvailable(context)) {
            cachedEnabled = true;
            return true;
        } else {
            return cachedEnabled = false;
        }
    }

    /**
     * Requires the same conditions as isFullyEnabled, including a second check of the crypto
     * component.
     */
    public static boolean isReady(Context context) {
        return isFullyEnabled(context) && ComponentProvider2.getCrypto().isEnabled();
    }
}
