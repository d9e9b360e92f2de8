package com.alvotia.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * The permissions the app asked for and holds.
 */
public class PermissionsProvider {
    private final Context context;

    private PermissionsProvider(Context context) {
        this.context = context;
    }

    public static PermissionsProvider from(@NonNull Context context) {
        return new PermissionsProvider(context);
    }

    @NonNull
    public Set<String> getPermissions() {
        Set<String> granted = new HashSet<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // The app's own package is always found.
        }
        return granted;
    }
}
