package com.alvotia.core;

import android.Manifest;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Forwards most status queries to the DeviceStateChecker given to the builder; a few use static
 * checks instead.
 */
public class PermissionChecker2 implements SensorStatusProvider {

    private final DeviceStateChecker locationProvider;
    private final LocationFallback permissionStore;

    @Override
    public boolean isPending() {
        // Depends only on the platform version, not on the location provider.
        return Preconditions.isAndroid9OrLater();
    }

    @Override
    public boolean isConnected() {
        // The connected status is taken from the provider's isAtLeastS.
        return locationProvider.isAtLeastS();
    }

    @Override
    public boolean isWaiting() {
        return locationProvider.hasCoarseLocationPermission();
    }

    @Override
    public boolean isReady() {
        return locationProvider.hasActivityRecognitionPermission();
    }

    @Override
    public boolean isCharging() {
        return locationProvider.hasAccessWifiStatePermission();
    }

    @Override
    public boolean isEnabled() {
        return locationProvider.hasAnyLocationPermission();
    }

    @Override
    public boolean isAllowed() {
        return locationProvider.hasRequiredFineLocationPermission();
    }

    @Override
    public boolean isActive() {
        return locationProvider.hasChangeWifiStatePermission();
    }

    @Override
    public boolean isPaused() {
        return locationProvider.hasBackgroundLocationPermission();
    }

    @Override
    public boolean isBlocked() {
        return locationProvider.hasBluetoothConnectPermission();
    }

    @Override
    public boolean isSuspended() {
        return locationProvider.hasBluetoothScanPermission();
    }

    @Override
    public List<String> getProviders() {
        return locationProvider.getFlagNames();
    }

    @Override
    public boolean isStopped() {
        // Reports the same value as hasWifiChangePermission.
        return hasWifiChangePermission();
    }

    @Override
    public boolean isProviderEnabled(String providerName) {
        return locationProvider.hasFlag(providerName);
    }

    @Override
    public boolean matchesLocation(@Nullable Location location) {
        // A null location never matches; otherwise both coordinates must pass
        // GeoUtils.isValidCoordinate.
        return location != null && GeoUtils.isValidCoordinate(location.getLatitude(), location.getLongitude());
    }

    // True when the location's flag bits include the default priority bit.
    @Override
    public boolean isLocationValid(Location lastKnownLocation) {
        return (permissionStore.getRiskBits(lastKnownLocation) & DeviceSignalDetector.DEFAULT_PRIORITY) > 0;
    }

    /**
     * Sets the shared app context as a side effect, so building a checker replaces any context
     * stored earlier.
     */
    private PermissionChecker2(Builder2 builder) {
        ContextHolder.setAppContext(builder.contextField);
        this.locationProvider = builder.locationProviderField;
        this.permissionStore = builder.permissionStoreField;
    }

    private static boolean hasLocationService(@NonNull Context context) {
        // A new PackageInfoProvider is created on every call.
        final PackageInfoProvider packageInfoProvider =
            new PackageInfoProvider(context, Flags.getInstance());

        return packageInfoProvider.isServiceRunning(LocationService.class);
    }

    /**
     * Only logs a warning; startup goes on without the service.
     */
    public static void warnMissingLocationService(@NonNull Context context) {
        if (!hasLocationService(context)) {
            final String warningMsg = String.format("Missing optional Service: %s. It's recommended to " +
                    "include the service in your AndroidManifest file for better performance",
                LocationService.class.getName());

            AlvotiaLog.logWarning(warningMsg);
        }
    }

    public static void warnMissingWifiPermissions(@NonNull Context context) {
        // The two permissions are checked separately, so a missing one gives its own warning.
        if (!hasWifiStatePermission()) {
            final String warningMsg = String.format("Missing optional permission: %s. It's recommended to include the permission in your AndroidManifest file for better performance",
                Manifest.permission.ACCESS_WIFI_STATE);

            AlvotiaLog.logWarning(warningMsg);
        }

        if (!hasWifiChangePermission()) {
            final String warningMsg = String.format("Missing optional permission: %s. It's recommended to include the permission in your AndroidManifest file for better performance",
                Manifest.permission.CHANGE_WIFI_STATE);

            AlvotiaLog.logWarning(warningMsg);
        }
    }

    /**
     * Rejects a null context up front, then logs warnings for Wi-Fi permissions before the
     * location service.
     */
    public static void logMissingOptionalItems(@NonNull Context context) {
        Preconditions.requireNonNull(context);
        warnMissingWifiPermissions(context);
        warnMissingLocationService(context);
    }

    /**
     * Read from the auth module's isActive flag, not from the manifest directly.
     */
    public static boolean hasWifiChangePermission() {
        return ServiceLocator.getAuthModule().hasChangeWifiStatePermission();
    }

    /**
     * Read from the auth module's isCharging flag.
     */
    public static boolean hasWifiStatePermission() {
        return ServiceLocator.getAuthModule().hasAccessWifiStatePermission();
    }

    /**
     * The context is used only to fetch the store instance that is checked.
     */
    public static boolean hasPermission(Context context) {
        return Preconditions.isRegistered(StoreHolder.getInstance(context));
    }

    public static class Builder2 {
        private Context contextField;
        private DeviceStateChecker locationProviderField;
        private LocationFallback permissionStoreField;

        public static Context getContext(Builder2 builder) {
            return builder.contextField;
        }

        public Builder2 setContext(@NonNull Context context) {
            this.contextField = context;
            return this;
        }

        public Builder2 setLocationProvider(DeviceStateChecker locationProviderField) {
            this.locationProviderField = locationProviderField;
            return this;
        }

        public Builder2 setPermissionStore(LocationFallback locationGuide) {
            this.permissionStoreField = locationGuide;
            return this;
        }

        public static DeviceStateChecker getLocationProvider(Builder2 builder) {
            return builder.locationProviderField;
        }

        public static LocationFallback getPermissionStore(Builder2 builder) {
            return builder.permissionStoreField;
        }

        /**
         * No field is checked here, so a missing provider or store only fails when a method that
         * uses it is called.
         */
        public PermissionChecker2 build() {
            return new PermissionChecker2(this);
        }
    }
}
