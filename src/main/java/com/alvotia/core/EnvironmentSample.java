/*
 * An immutable pair of an environment type code and a timestamp, compared on both fields. A static
 * helper turns a type code into a bracketed label.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class EnvironmentSample implements Marker2 {
    private final int type;
    private final long timestamp;

    public int getType() {
        return type;
    }

    public static String typeLabel(int type) {
        // Only codes 1 and 2 have labels; every other code, including 0 and negatives, maps to
        // [UNKNOWN].
        switch (type) {
            case 1: return "[INDOOR]";
            case 2: return "[OUTDOOR]";
            default: return "[UNKNOWN]";
        }
    }

    public EnvironmentSample(int type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EnvironmentSample that = (EnvironmentSample) o;
        return type == that.type && timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        int result = type;
        // Folds the long into an int by XOR of its two halves. For example, type 1 with timestamp
        // 5 gives 31 * 1 + 5 = 36.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
