/*
 * Process-wide holder for the application context, read without locking and written under the
 * class lock.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.VisibleForTesting;

public final class ContextHolder {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    private ContextHolder(){ }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized void setAppContext(Context context) {
        if (context != null) {
            // Keeps the application context, not the passed one, so a short-lived context is not
            // held statically; null leaves the old value.
            appContext = context.getApplicationContext();
        }
    }

    @VisibleForTesting
    public static synchronized void resetForTests() {
        appContext = null;
    }
}
