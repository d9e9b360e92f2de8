package com.alvotia.core;

import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Whether the activity recognition permission this platform asks for is among the granted ones,
 * unless the settings turn the check off.
 */
public final class PermissionSettings {
    private static final String CHECK_ENABLED_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String PLATFORM_PERMISSION = "android.permission.ACTIVITY_RECOGNITION";
    private static final String SERVICES_PERMISSION = "com.google.android.gms.permission.ACTIVITY_RECOGNITION";

    private PermissionSettings() {
    }

    public static boolean getSetting(@NonNull Set<String> grantedPermissions, @NonNull SettingsProvider settings) {
        if (!settings.getSetting(CHECK_ENABLED_KEY, true)) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? grantedPermissions.contains(PLATFORM_PERMISSION)
                : grantedPermissions.contains(SERVICES_PERMISSION);
    }
}
