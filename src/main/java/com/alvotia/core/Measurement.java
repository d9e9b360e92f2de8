/*
 * Immutable value holding an optional count, an optional ratio and a primitive score. It is
 * created only through MeasurementBuilder, whose current fields the private constructor copies.
 * equals and hashCode cover all three fields, with null-safe handling of the boxed ones.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class Measurement {
    private final Integer count;
    private final Double ratio;
    private final double score;

    /**
     * Reads the builder through its static accessors, so a Measurement keeps the values present at
     * build time and is unaffected by later setter calls.
     */
    private Measurement(final MeasurementBuilder builder) {
        this.count = MeasurementBuilder.getCount(builder);
        this.ratio = MeasurementBuilder.getRatio(builder);
        this.score = MeasurementBuilder.getScore(builder);
    }

    public double getScore() {
        return score;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Measurement that = (Measurement) o;

        // Double.compare is used instead of ==. With it, NaN equals NaN and 0.0 differs from -0.0,
        // which matches the hashCode below that works on the raw bit pattern.
        if (Double.compare(that.score, score) != 0) return false;
        // Two null counts are equal; a null count never equals a non-null one.
        if (count != null ? !count.equals(that.count) : that.count != null) return false;
        return ratio != null ? ratio.equals(that.ratio) : that.ratio == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = count != null ? count.hashCode() : 0;
        result = 31 * result + (ratio != null ? ratio.hashCode() : 0);
        // Folds the 64-bit bit pattern of score into 32 bits by XOR of its high and low halves,
        // the same way Double.hashCode does. For example, a score of 0.0 has all bits zero and
        // contributes 0.
        temp = Double.doubleToLongBits(score);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public Integer getCount() {
        return count;
    }

    @Override
    @NonNull
    public String toString() {
        // Gives Object's default class-name-and-hash text, not the field values.
        return super.toString();
    }

    public Double getRatio() {
        return ratio;
    }

    public static class MeasurementBuilder {
        private Integer count;
        private Double ratio;
        /**
         * A primitive field, so a builder whose setScore was never called produces a score of 0.0.
         * count and ratio stay null in that case.
         */
        private double score;

        public MeasurementBuilder setScore(final double score) {
            this.score = score;
            return this;
        }

        public MeasurementBuilder setRatio(final Double ratio) {
            this.ratio = ratio;
            return this;
        }

        public MeasurementBuilder setCount(final Integer count) {
            this.count = count;
            return this;
        }

        public Measurement build() {
            return new Measurement(this);
        }

        public static Integer getCount(final MeasurementBuilder builder) {
            return builder.count;
        }

        public static Double getRatio(final MeasurementBuilder builder) {
            return builder.ratio;
        }

        public static double getScore(final MeasurementBuilder builder) {
            return builder.score;
        }
    }
}
