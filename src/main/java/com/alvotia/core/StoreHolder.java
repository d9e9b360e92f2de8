/*
 * Keeps one process-wide PersistedIdentifier behind static methods. getInstance creates a default
 * LocationIdentifier on first use, initialize replaces it with one bound to a bucket, and
 * setInstance stores any given implementation. Whatever was stored last is what later getInstance
 * calls return.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

public class StoreHolder {

    private static PersistedIdentifier instance = null;

    public static PersistedIdentifier getInstance(Context context) {
        // The instance is checked once outside the lock and again inside it, so two threads racing
        // on first use do not both create an identifier.
        if (instance == null) {
            synchronized (StoreHolder.class) {
                if (instance == null) {
                    instance = new LocationIdentifier(context);
                }
            }
        }
        return instance;
    }

    public static void initialize(Context context, String bucket) {
        synchronized (StoreHolder.class) {
            instance = new LocationIdentifier(context, bucket);
        }
    }

    public static void setInstance(PersistedIdentifier identifier) {
        synchronized (StoreHolder.class) {
            instance = identifier;
        }
    }

    @VisibleForTesting
    public static void reset(Context context) {
        // Clears the stored model first, creating a default identifier if none exists. It then
        // drops the reference so the next getInstance builds a fresh one.
        getInstance(context).clearModel(context);
        instance = null;
    }
}
