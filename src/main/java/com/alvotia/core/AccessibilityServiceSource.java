/*
 * Supplies AccessibilityServiceInfo lists: one of all accessibility services and one of the
 * running ones.
 */
package com.alvotia.core;

import android.accessibilityservice.AccessibilityServiceInfo;

import java.util.List;

public interface AccessibilityServiceSource {
    List<AccessibilityServiceInfo> getAccessibilityServices();

    List<AccessibilityServiceInfo> getRunningAccessibilityServices();
}
