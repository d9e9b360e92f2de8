/*
 * Holds two int counts and a duration in milliseconds, built through Builder2 and compared by
 * value. As a Marker2 it can serve as a Callback2 result.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class TimingConfig implements Marker2 {

    private int primaryCount;
    private int secondaryCount;
    private long durationMillis;

    /**
     * The fields are assigned only here and have no setters, so an instance does not change after
     * construction.
     */
    private TimingConfig(Builder2 builder) {
        primaryCount = Builder2.readPrimaryCount(builder);
        secondaryCount = Builder2.readSecondaryCount(builder);
        durationMillis = Builder2.readDurationMillis(builder);
    }

    public int getPrimaryCount() {
        return primaryCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimingConfig that = (TimingConfig) o;

        // All three fields must match. The counts are checked first, then the duration.
        if (primaryCount != that.primaryCount) return false;
        if (secondaryCount != that.secondaryCount) return false;
        return durationMillis == that.durationMillis;

    }

    @Override
    public int hashCode() {
        int result = primaryCount;
        result = 31 * result + secondaryCount;
        // Folds the 64-bit duration into an int by XORing its high and low halves, as
        // Long.hashCode does. For example, 5000 ms has zero high bits and contributes 5000.
        result = 31 * result + (int) (durationMillis ^ (durationMillis >>> 32));
        return result;
    }

    public int getSecondaryCount() {
        return secondaryCount;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses Object.toString, so the output shows the class and hash, not the counts or
        // duration.
        return super.toString();
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public static class Builder2 {

        /**
         * Both counts default to 4 when their setters are never called.
         */
        private int primaryCount = 4;
        private int secondaryCount = 4;
        /**
         * Defaults to 0 when setDurationMillis is never called.
         */
        private long durationMillis;

        public Builder2 setPrimaryCount(int primaryCount) {
            this.primaryCount = primaryCount;
            return this;
        }

        public Builder2 setSecondaryCount(int secondaryCount) {
            this.secondaryCount = secondaryCount;
            return this;
        }

        public Builder2 setDurationMillis(long durationMillis) {
            this.durationMillis = durationMillis;
            return this;
        }

        public TimingConfig build() {
            return new TimingConfig(this);
        }

        public static int readSecondaryCount(Builder2 s) {
            return s.secondaryCount;
        }

        public static int readPrimaryCount(Builder2 s) {
            return s.primaryCount;
        }

        public static long readDurationMillis(Builder2 s) {
            return s.durationMillis;
        }

    }
}
