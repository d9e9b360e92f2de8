/*
 * Summarizes a collection of scan results by their RSSI values: how many samples there are, their
 * mean, how many reach the threshold and how many of the rest fall in a fixed range. fromSamples
 * computes these from data, while Builder2 sets them directly; equals and hashCode compare all
 * four fields, so both routes yield equal objects for equal values.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collection;

public class SampleStatistics {

    @VisibleForTesting public static final int THRESHOLD = -69;
    @VisibleForTesting public static final IntRange RANGE = IntRange.of(-80, -70);

    private int count;
    private double mean;
    private int aboveCount;
    private int rangeCount;

    public int getAboveCount() {
        return aboveCount;
    }

    private static boolean isAboveThreshold(int value) {
        return value >= THRESHOLD;
    }

    private static boolean inRange(int value) {
        return RANGE.contains(value);
    }

    public static SampleStatistics fromSamples(final @NonNull Collection<ScanResultInfo> samples) {
        SampleStatistics result = new SampleStatistics();
        result.count = samples.size();
        // An empty collection skips the division, leaving count 0 and mean 0 instead of dividing
        // by zero.
        if (!samples.isEmpty()) {
            // Example: for RSSI values -60, -75 and -90, count is 3, mean is (-60-75-90)/3 = -75,
            // aboveCount is 1 for -60, rangeCount is 1 for -75, and -90 is counted in neither.
            for (ScanResultInfo s : samples) {
                int rssi = s.getRssi();
                // mean holds the running sum until the division after the loop.
                result.mean += rssi;
                if (isAboveThreshold(rssi)) {
                    result.aboveCount++;
                } else if (inRange(rssi)) {
                    result.rangeCount++;
                }
            }
            result.mean /= result.count;
        }
        return result;
    }

    public int getCount() {
        return count;
    }

    /**
     * Exact comparison; true for an empty sample set or for values whose sum is exactly zero.
     */
    public boolean isMeanZero() {
        return mean == 0;
    }

    public double getMean() {
        return mean;
    }

    public int getRangeCount() {
        return rangeCount;
    }

    private SampleStatistics(final SampleStatistics.Builder2 builder) {
        count = SampleStatistics.Builder2.getCount(builder);
        mean = SampleStatistics.Builder2.getMean(builder);
        aboveCount = SampleStatistics.Builder2.getAboveCount(builder);
        rangeCount = SampleStatistics.Builder2.getRangeCount(builder);
    }

    private SampleStatistics() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SampleStatistics that = (SampleStatistics) o;

        if (count != that.count) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // doubleToLongBits in hashCode.
        if (Double.compare(that.mean, mean) != 0) return false;
        if (aboveCount != that.aboveCount) return false;
        return rangeCount == that.rangeCount;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = count;
        temp = Double.doubleToLongBits(mean);
        // Folds the 64-bit mean bits into 32 by XOR of the high and low halves.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + aboveCount;
        result = 31 * result + rangeCount;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public static class Builder2 {

        private int count;
        private double mean;
        private int aboveCount;
        private int rangeCount;

        public Builder2 setAboveCount(int count) {
            this.aboveCount = count;
            return this;
        }

        public Builder2 setMean(double mean) {
            this.mean = mean;
            return this;
        }

        public Builder2 setRangeCount(int count) {
            this.rangeCount = count;
            return this;
        }

        public Builder2 setCount(int count) {
            this.count = count;
            return this;
        }

        public SampleStatistics build() {
            return new SampleStatistics(this);
        }

        public static double getMean(Builder2 builder2) {
            return builder2.mean;
        }

        public static int getAboveCount(Builder2 builder2) {
            return builder2.aboveCount;
        }

        public static int getRangeCount(Builder2 builder2) {
            return builder2.rangeCount;
        }

        public static int getCount(Builder2 builder2) {
            return builder2.count;
        }
    }
}
