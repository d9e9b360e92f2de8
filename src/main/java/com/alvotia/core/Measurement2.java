/*
 * Immutable set of an optional minimum, an optional maximum and a ratio, built through the nested
 * Builder and compared by value. An unset ratio stays 0.0 and unset bounds stay null, and nothing
 * checks minValue against maxValue.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Measurement2
{
    @Nullable
    private final Float minValue;
    @Nullable
    private final Float maxValue;
    private final double ratio;

    private Measurement2(@NonNull Builder builder)
    {
        this.minValue = builder.minValue;
        this.maxValue = builder.maxValue;
        this.ratio = builder.ratio;
    }

    @Nullable
    public Float getMaxValue() {
        return maxValue;
    }

    public static class Builder
    {
        @Nullable
        private Float minValue;
        @Nullable
        private Float maxValue;
        private double ratio;

        public Builder setMinValue(@Nullable Float minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setMaxValue(@Nullable Float maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setRatio(double ratio) {
            this.ratio = ratio;
            return this;
        }

        @NonNull
        public Measurement2 build()
        {
            return new Measurement2(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Measurement2 that = (Measurement2) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below. Float.equals on the bounds follows the same rule.
        if (Double.compare(that.ratio, ratio) != 0) return false;
        if (minValue != null ? !minValue.equals(that.minValue) : that.minValue != null)
            return false;
        return maxValue != null ? maxValue.equals(that.maxValue) : that.maxValue == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = minValue != null ? minValue.hashCode() : 0;
        result = 31 * result + (maxValue != null ? maxValue.hashCode() : 0);
        // Folds the 64 bits of ratio into 32 by XOR of the high and low halves. For example, ratio
        // 1.0 has bits 0x3FF0000000000000, and the fold keeps 0x3FF00000, which is 1072693248.
        temp = Double.doubleToLongBits(ratio);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Nullable
    public Float getMinValue() {
        return minValue;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public double getRatio() {
        return ratio;
    }
}
