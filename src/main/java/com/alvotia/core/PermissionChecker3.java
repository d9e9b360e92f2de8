/*
 * Answers permission checks against the app context stored in ContextHolder, choosing permission
 * names by Android release through Preconditions. The location checks that depend on foreground or
 * background read currentState, which the EventRegistration callback updates from AppStateChange
 * events once refresh() registers it with the event bus passed in. Until then currentState is null
 * and those checks return false. Every grant test ends in hasPermission, which delegates to
 * Preconditions.hasPermission.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.List;

public class PermissionChecker3 implements DeviceStateChecker {
  private final EventBus3 locationProvider;

  @VisibleForTesting public EventRegistration<AppStateChange> stateListener;
  public String currentState;

  private static final String BACKGROUND_LOCATION_PERMISSION = "android.permission"
          + ".ACCESS_BACKGROUND_LOCATION";

  private static final String ACTIVITY_RECOGNITION_PERMISSION = "com.google.android.gms"
          + ".permission.ACTIVITY_RECOGNITION";

  public PermissionChecker3(Context context, EventBus3 locationProvider) {
    // Stored globally because hasPermission reads it back through ContextHolder.getAppContext(),
    // so the constructor must run before any check.
    ContextHolder.setAppContext(context);
    this.locationProvider = locationProvider;
    // The callback only records the event's value; nothing arrives until refresh() registers this
    // listener.
    this.stateListener = new EventRegistration<>(CommonComponents.EVENTS,
        PermissionChecker3.class.getSimpleName(), new Callback2<AppStateChange>() {
          @Override
          public void onResult(AppStateChange data) {
            currentState = data.getValue();
          }
        });
  }

  @Override public boolean hasBootCompletedPermission() {
    return hasPermission("android.permission.RECEIVE_BOOT_COMPLETED");
  }

  @Override public boolean hasAccessWifiStatePermission() {
    return hasPermission("android.permission.ACCESS_WIFI_STATE");
  }

  @Override public boolean hasCoarseLocationPermission() {
    return hasPermission("android.permission.ACCESS_COARSE_LOCATION");
  }

  /**
   * Tests the ACCESS_FINE_LOCATION grant; the fine-location checks below call it for that purpose.
   */
  @Override public boolean isAtLeastS() {
    return hasPermission("android.permission.ACCESS_FINE_LOCATION");
  }

  @Override
  public boolean hasActivityRecognitionPermission() {
    // From Android 10, both the package-prefixed and the platform ACTIVITY_RECOGNITION permissions
    // must be granted; earlier releases check only the prefixed one.
    if (Preconditions.isAndroid10OrLater()) {
      return hasPermission(ACTIVITY_RECOGNITION_PERMISSION)
          && hasPermission("android.permission.ACTIVITY_RECOGNITION");
    } else {
      return hasPermission(ACTIVITY_RECOGNITION_PERMISSION);
    }
  }

  @Override
  public boolean hasBluetoothPermissions() {
    // Android 12 and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT; older releases need
    // BLUETOOTH and BLUETOOTH_ADMIN, with both granted in each case.
    if (Preconditions.isAndroid12OrLater()) {
      return hasPermission("android.permission.BLUETOOTH_SCAN")
          && hasPermission("android.permission.BLUETOOTH_CONNECT");
    } else {
      return hasPermission("android.permission.BLUETOOTH")
          && hasPermission("android.permission.BLUETOOTH_ADMIN");
    }
  }

  @Override
  public boolean hasBluetoothScanPermission() {
    // Before Android 12 this is false whatever is granted, because the && short-circuits before
    // the check.
    return Preconditions.isAndroid12OrLater() && hasPermission("android.permission.BLUETOOTH_SCAN");
  }

  @Override
  public boolean hasBluetoothConnectPermission() {
    return Preconditions.isAndroid12OrLater() && hasPermission("android.permission.BLUETOOTH_CONNECT");
  }

  @Override
  public boolean hasChangeWifiStatePermission() {
    return hasPermission("android.permission.CHANGE_WIFI_STATE");
  }

  @Override public boolean hasBackgroundLocationPermission() {
    // From Android 10 the background permission must itself be granted; before that it counts when
    // it is declared in the list from getFlagNames and any location permission is held.
    if (Preconditions.isAndroid10OrLater()) {
      return hasPermission(BACKGROUND_LOCATION_PERMISSION);
    } else {
      return declaresBackgroundLocationPermission() && hasAnyLocationPermission();
    }
  }

  @Override public boolean declaresBackgroundLocationPermission() {
    List<String> flagNames = getFlagNames();
    return flagNames != null && flagNames.contains(BACKGROUND_LOCATION_PERMISSION);
  }

  @Override public void resetForTesting() {
    currentState = AppState.BACKGROUND_STATE;
  }

  @Override public boolean hasAnyLocationPermission() {
    return isAtLeastS() || hasCoarseLocationPermission();
  }

  @Override public boolean hasRequiredLocationPermission() {
    // Background state needs a location grant plus background location; foreground needs only a
    // location grant; a null or any other state gives false.
    if (AppState.BACKGROUND_STATE.equals(currentState)) {
      return hasAnyLocationPermission() && hasBackgroundLocationPermission();
    } else if (AppState.FOREGROUND_STATE.equals(currentState)) {
      return hasAnyLocationPermission();
    }
    return false;
  }

  @Override public boolean hasRequiredFineLocationPermission() {
    if (AppState.BACKGROUND_STATE.equals(currentState)) {
      return isAtLeastS() && hasBackgroundLocationPermission();
    } else if (AppState.FOREGROUND_STATE.equals(currentState)) {
      return isAtLeastS();
    }
    return false;
  }

  @Override public boolean isBeforeS() {
    return hasPermission("android.permission.READ_EXTERNAL_STORAGE");
  }

  @Override public void refresh() {
    locationProvider.registerListener(AppStateChange.class, stateListener);
  }

  @Nullable
  @Override public List<String> getFlagNames() {
    // Wraps the array in a fixed-size list backed by it; a null array yields null, which
    // declaresBackgroundLocationPermission treats as not declared.
    String[] appPermissions = ServiceLocator.getHttpModule().getSupportedAbis();
    return appPermissions != null ? Arrays.asList(appPermissions) : null;
  }

  @Override public boolean hasPermission(String permission) {
    return Preconditions.hasPermission(ContextHolder.getAppContext(), permission);
  }

  @Override
  public boolean hasFlag(String permission) {
    // True whenever Preconditions.isDisabled() is false; only when it is true does the actual
    // grant decide the result.
    return !Preconditions.isDisabled() || hasPermission(permission);
  }
}
