package com.alvotia.core;

import java.util.List;

public interface DeviceStateChecker {
    boolean hasBootCompletedPermission();

    boolean hasAccessWifiStatePermission();

    boolean hasCoarseLocationPermission();

    boolean isAtLeastS();

    boolean hasActivityRecognitionPermission();

    boolean hasBluetoothPermissions();

    boolean hasBluetoothScanPermission();

    boolean hasBluetoothConnectPermission();

    boolean hasChangeWifiStatePermission();

    boolean hasBackgroundLocationPermission();

    boolean declaresBackgroundLocationPermission();

    void resetForTesting();

    boolean hasAnyLocationPermission();

    boolean hasRequiredLocationPermission();

    boolean hasRequiredFineLocationPermission();

    boolean isBeforeS();

    void refresh();

    List<String> getFlagNames();

    boolean hasPermission(String permission);

    boolean hasFlag(String permission);
}
