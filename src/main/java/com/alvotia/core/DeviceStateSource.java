/*
 * Declares read-only queries for device radio, connectivity, location and permission state. Wi-Fi
 * enabled, location enabled, scan results and connection info are nullable, so callers must handle
 * an unknown answer.
 */
package com.alvotia.core;

import android.net.wifi.ScanResult;

import androidx.annotation.Nullable;

import java.util.List;

public interface DeviceStateSource {
    @Nullable Boolean getWifiEnabled();
    boolean isLocationPermissionGranted();
    @Nullable List<ScanResult> getScanResults();
    @Nullable Boolean getLocationEnabled();
    @Nullable WifiConnectionInfo getConnectionInfo();
    boolean isWifiConnected();
    boolean isBluetoothEnabled();
    boolean isScanThrottled();
    boolean isNetworkAvailable();
    boolean isAirplaneModeOn();
    boolean isCellularAvailable();
    boolean isGpsEnabled();
}
