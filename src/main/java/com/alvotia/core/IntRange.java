package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Closed range of ints, from min to max inclusive.
 */
public final class IntRange {
    private final int min;
    private final int max;

    private IntRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntRange of(int min, int max) {
        return new IntRange(min, max);
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean contains(int value) {
        return value >= min && value <= max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IntRange other = (IntRange) o;
        return min == other.min && max == other.max;
    }

    @Override
    public int hashCode() {
        return 31 * min + max;
    }

    @NonNull
    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
