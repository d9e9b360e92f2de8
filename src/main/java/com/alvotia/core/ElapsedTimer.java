/*
 * Measures milliseconds elapsed since construction using SystemClock.elapsedRealtime, which is
 * monotonic and keeps counting during deep sleep.
 */
package com.alvotia.core;

import android.os.SystemClock;

public class ElapsedTimer {

    private final long startTime;

    public ElapsedTimer() {
        startTime = SystemClock.elapsedRealtime();
    }

    public long elapsedMillis() {
        long nowTs = SystemClock.elapsedRealtime();
        return nowTs - startTime;
    }
}
