package com.alvotia.core;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Immutable metric record; every field is fixed once by the builder.
 */
public class Metrics {

    public static final int TYPE_UNKNOWN = 1;
    public static final int TYPE_NETWORK = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final int TYPE_SENSOR = 4;
    public static final int TYPE_DEVICE = 5;

    @IntDef({
        TYPE_UNKNOWN,
        TYPE_NETWORK,
        TYPE_SYSTEM,
        TYPE_SENSOR,
        TYPE_DEVICE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MetricType {
    }

    private final int sessionCount;
    private final String name;
    private final int count;
    private final long totalBytes;
    private final long startTime;
    private final long endTime;
    private final long duration;

    /**
     * The builder's countType becomes count and its countValue becomes totalBytes, so the getters
     * use different names from the setters.
     */
    public Metrics(Builder2 builder) {
        sessionCount = builder.sessionCountValue;
        name = builder.nameValue;
        count = builder.countType;
        totalBytes = builder.countValue;
        startTime = builder.startTimeValue;
        endTime = builder.endTimeValue;
        duration = builder.durationValue;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Metrics metrics = (Metrics) o;

        // Two metrics are equal when name, session count, count, times, duration and byte total all match.
        if (name != null ? !name.equals(metrics.name) : metrics.name != null) return false;
        if (sessionCount != metrics.sessionCount) return false;
        if (count != metrics.count) return false;
        if (startTime != metrics.startTime) return false;
        if (endTime != metrics.endTime) return false;
        if (duration != metrics.duration) return false;

        return totalBytes == metrics.totalBytes;

    }

    @Override
    public int hashCode() {
        // Uses the standard 31-multiplier fold; each long is folded to an int by XOR of its high
        // and low halves.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + sessionCount;
        result = 31 * result + count;
        result = 31 * result + (int) (totalBytes ^ (totalBytes >>> 32));
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

    /**
     * Every field starts at zero or null until set, so unset numeric fields pass the non-negative
     * checks.
     */
    public static class Builder2 {
        private String nameValue;
        private int sessionCountValue;
        private int countType;
        private long startTimeValue;
        private long  durationValue;
        private long endTimeValue;
        private long countValue;

        public Builder2 setName(String metricName) {
            this.nameValue = metricName;
            return this;
        }

        public Builder2 setCountType(@MetricType int type) {
            this.countType = type;
            return this;
        }

        /**
         * Stored as the byte total of the built Metrics, not as its count.
         */
        public Builder2 setCount(long count) {
            this.countValue = count;
            return this;
        }

        public Builder2 setStartTime(long startTime) {
            this.startTimeValue = startTime;
            return this;
        }

        public Builder2 setSessionCount(int sessionCount) {
            this.sessionCountValue = sessionCount;
            return this;
        }

        public Builder2 setEndTime(long endTime) {
            this.endTimeValue = endTime;
            return this;
        }

        public Builder2 setDuration(long duration) {
            this.durationValue = duration;
            return this;
        }

        /**
         * Fails before construction when the name is null or any numeric field is negative;
         * sessionCount is not checked.
         */
        public Metrics build() {
            Preconditions.requireNonNull(nameValue);
            Preconditions.requireNonNegativeLong(countType);
            Preconditions.requireNonNegativeLong(countValue);
            Preconditions.requireNonNegativeLong(startTimeValue);
            Preconditions.requireNonNegativeLong(endTimeValue);
            Preconditions.requireNonNegativeLong(durationValue);
            return new Metrics(this);
        }
    }
}
