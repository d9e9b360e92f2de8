/*
 * Supplies the screen's display density scale factor as a float, read from the application
 * context's display metrics on first request and cached in an atomic reference for every later
 * call.
 */
package com.alvotia.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.concurrent.atomic.AtomicReference;

public class DisplayDensity implements FloatProvider {
    private final Context appContext;
    private final AtomicReference<Float> cachedDensity;

    @Override
    public float getFloat() {
        Float storedValue = cachedDensity.get();
        if (storedValue == null) {
            // If two threads race here, compareAndSet keeps only the first stored value, and the
            // re-read returns that winner.
            cachedDensity.compareAndSet(null, getDisplayMetrics(appContext).density);
            storedValue = cachedDensity.get();
        }
        return storedValue;
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();

        return resources.getDisplayMetrics();
    }

    public DisplayDensity(Context context) {
        this.appContext = context.getApplicationContext();
        this.cachedDensity = new AtomicReference<>();
    }
}
