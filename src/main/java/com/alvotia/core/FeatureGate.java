package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Checks whether the names reported by the device contain a given list.
 */
public class FeatureGate {

    private static final AtomicReference<FeatureGate> INSTANCE_REF = new AtomicReference<>();

    public static FeatureGate getInstance(Context context) {
        FeatureGate instance = INSTANCE_REF.get();
        if (instance == null) {
            INSTANCE_REF.compareAndSet(null, new FeatureGate(context));
            instance = INSTANCE_REF.get();
        }

        return instance;
    }

    @VisibleForTesting
    public DeviceInfoProvider permissionSource;

    @VisibleForTesting
    public FeatureGate(Context context) {
        // Keep a reference to a context with a longer life cycle.
        context = context.getApplicationContext();

        permissionSource = new PackageInfoProvider(context, Flags.getInstance());
    }

    public boolean hasAllPermissions(List<String> permissions) {
        final List<String> names = permissionSource.getInstalledNames();
        return names != null && names.containsAll(permissions);
    }
}
