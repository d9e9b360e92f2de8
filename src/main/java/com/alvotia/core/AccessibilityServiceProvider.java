/*
 * Reads accessibility service lists from the system AccessibilityManager, with a Flags check made
 * on every call. Both queries return null when the manager is unavailable or the check is off.
 */
package com.alvotia.core;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.Nullable;

import java.util.List;

public class AccessibilityServiceProvider implements AccessibilityServiceSource {
    private final AccessibilityManager accessibilityManager;
    private final Flags permissionChecker;

    public AccessibilityServiceProvider(Context appContext, Flags permissionChecker) {
        accessibilityManager = (AccessibilityManager) appContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        this.permissionChecker = permissionChecker;
    }

    @Nullable
    @Override
    public List<AccessibilityServiceInfo> getAccessibilityServices() {
        // FEEDBACK_ALL_MASK asks for enabled services of every feedback type rather than one kind.
        if (accessibilityManager == null || !permissionChecker.isEnabled()) {
            return null;
        }
        return accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
    }

    @Nullable
    @Override
    public List<AccessibilityServiceInfo> getRunningAccessibilityServices() {
        // Unlike the method above, this returns the installed list, enabled or not, and stays null
        // unless both conditions hold.
        List<AccessibilityServiceInfo> services = null;

        if (accessibilityManager != null && permissionChecker.isEnabled()) {
            services = accessibilityManager.getInstalledAccessibilityServiceList();
        }

        return services;
    }
}
