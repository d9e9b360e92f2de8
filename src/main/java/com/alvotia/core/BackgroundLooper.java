/*
 * Lazily starts a single "Brightline" HandlerThread and returns its Looper to every caller.
 */
package com.alvotia.core;

import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundLooper {
    private static Looper looper;

    public static Looper getLooper() {
        synchronized (BackgroundLooper.class) {
            // The class lock makes concurrent first calls start only one thread.
            if (looper == null) {
                final HandlerThread thread = new HandlerThread("Brightline");
                thread.start();
                looper = thread.getLooper();
            }
        }
        return looper;
    }
}
