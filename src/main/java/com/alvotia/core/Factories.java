/*
 * Groups two generic factory contracts: Creator builds a value from a Context and an
 * uncaught-exception handler, and ValueSupplier returns one with no input.
 */
package com.alvotia.core;

import android.content.Context;

/**
 * Groups factory interfaces; both extend Marker2.
 */
public interface Factories {

    public interface Creator<T> extends Marker2 {
        T create(Context context, Thread.UncaughtExceptionHandler uncaughtExceptionHandler);
    }

    public interface ValueSupplier<T> extends Marker2 {
        T get();
    }
}
