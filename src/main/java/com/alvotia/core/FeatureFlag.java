/*
 * A process-wide on/off switch that starts enabled. The AtomicBoolean lets any thread set it and
 * see the latest value.
 */
package com.alvotia.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeatureFlag {
    private static final AtomicBoolean enabled = new AtomicBoolean(true);

    public static void setEnabled(boolean status) {
        enabled.set(status);
    }

    public static boolean isEnabled() {
        return enabled.get();
    }
}
