package com.alvotia.core;

import android.content.Context;

/**
 * Groups factory interfaces; both extend Marker.
 */
public interface Factories {

    public interface Creator<T> extends Marker {
        T create(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler);
    }

    public interface ValueSupplier<T> extends Marker {
        T get();
    }
}
