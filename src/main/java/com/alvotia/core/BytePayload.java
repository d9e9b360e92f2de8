/*
 * Immutable holder pairing a byte array with a mode and a priority. The int constants supply the
 * allowed values, and the two source-retained IntDef annotations let lint flag other ints passed
 * to the constructors or read back from the getters.
 */
package com.alvotia.core;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BytePayload {

    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_TRIPLE = 3;
    public static final int PRIORITY_NORMAL = 100;
    public static final int PRIORITY_HIGH = 101;
    public static final int PRIORITY_URGENT = 102;

    /**
     * Source retention only, so nothing of this annotation reaches the class file and any int is
     * accepted at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_NONE, MODE_SINGLE, MODE_DOUBLE, MODE_TRIPLE})
    public @interface SourceMarker {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PRIORITY_NORMAL, PRIORITY_HIGH, PRIORITY_URGENT})
    public @interface SourceHint {
    }

    private final byte[] data;
    private final int mode;
    private final int priority;

    /**
     * Delegates with PRIORITY_NORMAL, so payloads built this way report priority 100.
     */
    public BytePayload(byte[] data, @SourceMarker int mode) {
        this(data, mode, PRIORITY_NORMAL);
    }

    public BytePayload(byte[] data, @SourceMarker int mode, @SourceHint int priority) {
        this.data = data;
        this.mode = mode;
        this.priority = priority;
    }

    /**
     * Returns the very array given to the constructor, so writes through either reference show up
     * in both.
     */
    public byte[] getData() {
        return data;
    }

    @SourceHint
    public int getPriority() {
        return priority;
    }

    @SourceMarker
    public int getMode() {
        return mode;
    }
}
