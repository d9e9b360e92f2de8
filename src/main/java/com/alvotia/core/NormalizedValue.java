package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

/**
 * Wraps a double that the factory keeps within MIN_VALUE..MAX_VALUE.
 */
public class NormalizedValue {

    @VisibleForTesting
    public static final double MIN_VALUE = -1;
    @VisibleForTesting
    public static final double MAX_VALUE = 1;

    private double value;

    @NonNull
    public static NormalizedValue of(double value) {
        return new NormalizedValue(value);
    }

    /**
     * Out-of-range input is clamped, not rejected: of(2.5) holds 1 and of(-3) holds -1.
     */
    private NormalizedValue(double value) {
        this.value = MathUtils.clamp(value, MIN_VALUE, MAX_VALUE);
    }

    public double getValue() {
        return value;
    }

    /**
     * This constructor skips clamping and leaves the value at 0.
     */
    public NormalizedValue() {
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NormalizedValue that = (NormalizedValue) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with hashCode.
        return Double.compare(that.value, value) == 0;

    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(value);
        return (int) (temp ^ (temp >>> 32));
    }
}
