/*
 * Samples device conditions from Android system services and injected checkers on each items()
 * call, returning codes 3, 2, 1, 4, 5 and 6 in that order, plus code 7 only when the config source
 * holds a value. Nothing is cached, so every call queries the services again.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the state of each requirement (Wi-Fi, location, connectivity, permission and others)
 * as a list of {@link ScanState} entries.
 *
 * <p>Instances are created through {@link Builder2}.
 */
public class SignalRequirementsProvider implements RequirementStateSource {

    private final ConnectivityManager connectivityManager;
    private final LocationManager locationManager;
    private final ConsentManager2 permissionState;
    private final IdentityModule cacheSource;
    private final DeviceStateChecker locationSettings;
    private final WifiManager wifiManager;
    private final TaskHandler configSource;

    private SignalRequirementsProvider(final Builder2 builder) {
        ContextHolder.setAppContext(Builder2.getContext(builder));
        // WifiManager comes from the application context, as Android lint requires to avoid
        // leaking a shorter-lived context on older releases; the other services use the given
        // context. The context is dereferenced here, so setContext must be called before build.
        this.wifiManager = (WifiManager) Builder2.getContext(builder)
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        this.locationManager = (LocationManager) Builder2.getContext(builder)
                .getSystemService(Context.LOCATION_SERVICE);
        this.connectivityManager = (ConnectivityManager) Builder2.getContext(builder)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        this.permissionState = Builder2.getPermissionState(builder);
        this.locationSettings = Builder2.getLocationSettings(builder);
        this.cacheSource = Builder2.getCacheSource(builder);
        this.configSource = Builder2.getConfigSource(builder);
    }

    @Override
    public List<ScanState> items() {
        final List<ScanState> result = new ArrayList<>();
        result.add(new ScanState(3, isWifiAvailable()));
        result.add(new ScanState(2, isLocationEnabled()));
        result.add(new ScanState(1, isNetworkConnected()));
        result.add(new ScanState(4, isLocationAvailable()));
        result.add(new ScanState(5, hasPermission()));
        result.add(new ScanState(6, hasSensorData()));
        addConfigRequirement(result);

        return result;
    }

    private void addConfigRequirement(final List<ScanState> result) {
        final OptionalBoolean formEnabled = this.configSource.getTask();

        // An absent value adds no entry, so the list has six or seven items.
        if (formEnabled.isPresent()) {
            result.add(
                    new ScanState(
                            7, formEnabled.booleanValueOrFalse()));
        }
    }

    private boolean isLocationEnabled() {
        // A missing LocationManager makes both provider checks false without calling it.
        final boolean noLocationService = locationManager == null;

        // GPS counts only when isAtLeastS() holds, and network only when isLocationAvailable()
        // holds; either one passing is enough. Example: isAtLeastS false, coarse permission
        // granted and the network provider on give true through the network branch alone.
        final boolean gpsEnabled =
                !noLocationService
                        && locationSettings.isAtLeastS()
                        && locationManager.isProviderEnabled(
                                LocationManager.GPS_PROVIDER);
        final boolean networkLocationEnabled =
                !noLocationService
                        && isLocationAvailable()
                        && locationManager.isProviderEnabled(
                                LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkLocationEnabled;
    }

    private boolean hasPermission() {
        return permissionState.isConsentRequired();
    }

    private boolean isLocationAvailable() {
        // True when isAtLeastS holds; otherwise only with the coarse location permission, which is
        // not queried when the first check is true.
        return locationSettings.isAtLeastS() || locationSettings.hasCoarseLocationPermission();
    }

    @SuppressLint({"MissingPermission", "NewApi"})
    private boolean isWifiAvailable() {
        // Wi-Fi being enabled is enough; otherwise scan-always mode counts only with some location
        // permission and below Android 12. A null WifiManager gives false without further calls.
        return wifiManager != null
                && (wifiManager.isWifiEnabled()
                        || (locationSettings.hasAnyLocationPermission()
                                && !Preconditions.isAndroid12OrLater()
                                && wifiManager.isScanAlwaysAvailable()));
    }

    private boolean isNetworkConnected() {
        // No ConnectivityManager or no active network gives false; a network that is still
        // connecting counts as connected.
        final NetworkInfo networkInfo =
                connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    private boolean hasSensorData() {
        // Entry 6 is true only when an identity exists and carries a non-null token.
        final UserIdentity session = cacheSource.getIdentity();
        return session != null && session.getToken() != null;
    }

    /**
     * Setters only store values and build passes them on unchecked; permissionState,
     * locationSettings, cacheSource and configSource must all be set, because items() calls each
     * of them unconditionally.
     */
    public static class Builder2 {

        private Context context;
        private ConsentManager2 permissionState;
        private DeviceStateChecker locationSettings;
        private IdentityModule cacheSource;
        private TaskHandler configSource;

        public Builder2 setContext(final Context context) {
            this.context = context;
            return this;
        }

        public Builder2 setPermissionState(final ConsentManager2 permissionState) {
            this.permissionState = permissionState;
            return this;
        }

        public Builder2 setLocationSettings(final DeviceStateChecker locationSettings) {
            this.locationSettings = locationSettings;
            return this;
        }

        public Builder2 setCacheSource(final IdentityModule cacheSource) {
            this.cacheSource = cacheSource;
            return this;
        }

        public Builder2 setConfigSource(final TaskHandler configSource) {
            this.configSource = configSource;
            return this;
        }

        public SignalRequirementsProvider build() {
            return new SignalRequirementsProvider(this);
        }

        public static Context getContext(final Builder2 builder) {
            return builder.context;
        }

        public static ConsentManager2 getPermissionState(final Builder2 builder) {
            return builder.permissionState;
        }

        public static DeviceStateChecker getLocationSettings(final Builder2 builder) {
            return builder.locationSettings;
        }

        public static IdentityModule getCacheSource(final Builder2 builder) {
            return builder.cacheSource;
        }

        public static TaskHandler getConfigSource(final Builder2 builder) {
            return builder.configSource;
        }
    }
}
