/*
 * Static build and runtime settings. There are two separate switches: the mutable static enabled
 * flag, and the replaceable instance behind isFeatureEnabled. SESSION_ID is a random UUID made
 * once when the class loads.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.UUID;

public class SdkConfig4 {

  public static final boolean ENABLED = true;
  public static final boolean DEBUG = false;
  private static final int CACHE_VERSION = 2;
  public static final int VERSION_CODE = 61600;
  public static final String VERSION_NAME = "6.16.0";
  public static final String SESSION_ID = UUID.randomUUID().toString();

  /**
   * Set by setEnabled; resetInstance does not restore it.
   */
  private static boolean enabled = ENABLED;
  private static SdkConfig4 instance = new SdkConfig4();

  @VisibleForTesting
  public static void setInstance(SdkConfig4 config) {
    instance = config;
  }

  public static void setEnabled(boolean enabled) {
    SdkConfig4.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  private SdkConfig4() {
  }

  @VisibleForTesting
  public static void resetInstance() {
    // Replaces only the instance; the enabled flag keeps its last value.
    instance = new SdkConfig4();
  }

  public static boolean isReleaseBuild() {
    return false;
  }

  public static boolean isFeatureEnabled() {
    // Delegates to the current instance, so a test can change the result through setInstance.
    return instance.isAvailable();
  }

  public boolean isAvailable() {
    return ENABLED;
  }
}
