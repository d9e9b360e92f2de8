/*
 * Wraps the system LocationManager behind LocationApi and gates access on SensorStatusProvider
 * settings. isProviderEnabled is the central check: the passive provider and GPS need charging,
 * other providers need isAllowed, and all but passive also need the system to report the provider
 * enabled. Last-location reads and update requests go through that check. Every Throwable is
 * caught and passed to SdkErrorLogger instead of propagating, so those calls return null or false,
 * or do nothing. Instances come only from Builder2, whose context also becomes the ContextHolder
 * app context.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class LocationProvider implements LocationApi {
    private static final String TAG = Logger.tagFor(LocationProvider.class);

    private final LocationManager locationManager;
    private final SensorStatusProvider settings;
    private final SdkErrorLogger errorHandler;

    /**
     * Providers listed here need charging instead of isAllowed. Only GPS is listed.
     */
    private static final List<String> PROVIDERS = Collections.singletonList(android.location.LocationManager.GPS_PROVIDER);

    private LocationProvider(Builder2 builder) {

        // The context is published as the app context, then used to look up LocationManager.
        // getSystemService may return null, which the methods below check.
        ContextHolder.setAppContext(Builder2.readContext(builder));

        locationManager = (LocationManager) Builder2.readContext(builder).getSystemService(Context.LOCATION_SERVICE);
        settings = Builder2.readSettings(builder);
        errorHandler = Builder2.readErrorHandler(builder);
    }

    @Override
    public boolean isGpsEnabled() {
        // True whenever a LocationManager was obtained. Neither the GPS provider state nor the
        // settings are consulted.
        if (locationManager != null) {
            return true;
        }

        return false;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastKnownLocation(String locationProvider) {
        // Returns null when the manager is missing, the provider fails isProviderEnabled, or the
        // lookup throws. A thrown Throwable is logged, not rethrown.
        if (locationManager != null && isProviderEnabled(locationProvider)) {
            try {

                return locationManager.getLastKnownLocation(locationProvider);
            } catch (Throwable t) {
                errorHandler.log(TAG, t, LocationSdkModules.ERROR, false);
            }
        }

        return null;
    }

    @Override
    public boolean isProviderEnabled(String provider) {

        // Passive depends only on charging and skips the manager. For example, passive while
        // charging returns true even with a null manager.
        if (android.location.LocationManager.PASSIVE_PROVIDER.equals(provider)) {
            return settings.isCharging();
        }

        // Example: gps while charging and enabled by the system gives true. network with isAllowed
        // false gives false without querying LocationManager, because && short-circuits.
        return locationManager != null &&
                (PROVIDERS.contains(provider) ?
                        settings.isCharging() && locationManager.isProviderEnabled(provider) :
                        settings.isAllowed() && locationManager.isProviderEnabled(provider));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeLocationUpdates(LocationListener listener) {
        try {
            // Removal checks isAllowed directly, not isProviderEnabled, so charging state does not
            // matter here.
            if (locationManager != null && settings.isAllowed()) {
                locationManager.removeUpdates(listener);
            }
        } catch (Throwable t) {
            errorHandler.log(TAG, t, LocationSdkModules.ERROR, false);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestProviderUpdates(String provider, long minTime, float minDistance, LocationListener locationListener, Looper looper) {

        try {

            // Registers only if the provider passes isProviderEnabled. A failure during
            // registration is logged and swallowed, so the caller gets no signal.
            if (locationManager != null && isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener, looper);
            }
        } catch (Throwable t) {

            errorHandler.log(TAG, t, LocationSdkModules.ERROR, false);
        }
    }

    @Override
    public boolean isLocationEnabled() {
        // Checks the literal names "gps" and "network": gps passes only while charging, and
        // network only when isAllowed.
        return locationManager != null &&
                (isProviderEnabled("gps") ||
                        isProviderEnabled("network"));
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean removePendingUpdates(String provider, PendingIntent pendingIntent) {
        try {
            // Issues a one-shot requestSingleUpdate to the PendingIntent and removes nothing. true
            // means the request was made without throwing.
            if (locationManager != null && isProviderEnabled(provider)) {
                locationManager.requestSingleUpdate(provider, pendingIntent);

                return true;
            }
        } catch (Throwable t) {
            errorHandler.log(TAG, t, LocationSdkModules.ERROR, false);
        }

        return false;
    }

    @SuppressLint("MissingPermission")
    @Override
    public boolean requestSingleUpdate(String provider, LocationListener listener, Looper looper) {
        try {
            if (locationManager != null && isProviderEnabled(provider)) {
                // true means the request was submitted, not that a location arrived.
                locationManager.requestSingleUpdate(provider, listener, looper);
                return true;
            }
        } catch (Throwable t) {
            errorHandler.log(TAG, t, LocationSdkModules.ERROR, false);
        }

        return false;
    }

    /**
     * Set all three values before build. The constructor uses the context at once, and the methods
     * call settings and errorHandler without null checks.
     */
    public static class Builder2 {

        private Context context;
        private SensorStatusProvider settings;
        private SdkErrorLogger errorHandler;

        public Builder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder2 setSettings(SensorStatusProvider settings) {
            this.settings = settings;
            return this;
        }

        public Builder2 setErrorHandler(SdkErrorLogger errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public LocationProvider build() {
            return new LocationProvider(this);
        }

        /**
         * Static readers let the private LocationProvider constructor read the builder's private
         * fields.
         */
        public static Context readContext(Builder2 s) {
            return s.context;
        }

        public static SensorStatusProvider readSettings(Builder2 s) {
            return s.settings;
        }

        public static SdkErrorLogger readErrorHandler(Builder2 s) {
            return s.errorHandler;
        }

    }
}
