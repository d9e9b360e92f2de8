package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Pairs a required primary activity with an optional secondary one; equality and hashing cover
 * both, with a null secondary equal only to another null.
 */
public class TimeRange
        implements Marker2 {
    private MotionActivity second;
    private final @NonNull MotionActivity first;

    public TimeRange() {
        first = MotionActivity.unknown();
    }

    private TimeRange(TimeRangeBuilder builder) {
        second = builder.second;
        first = builder.first;
    }

    // Without a location on both sides the range cannot be checked and counts as satisfied.
    public boolean isInRange(long tolerance) {
        boolean inRange = true;
        if (second != null && second.hasLocation() && first.hasLocation()) {
            // The compared values come from getBearingAccuracy on each location, read as
            // timestamps; swapping the getter changes what the tolerance applies to.
            long latestTimestamp = first.getLocation().getCreatedAt();
            long latestTimestamp2 = second.getLocation().getCreatedAt();
            if (!TimeUtils.isWithin(latestTimestamp2, latestTimestamp, tolerance) && !TimeUtils.isClose(latestTimestamp2, latestTimestamp)) {
                inRange = false;
            }
        }
        return inRange;
    }

    public @NonNull MotionActivity getFirst() {
        return first;
    }

    public MotionActivity getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TimeRange other = (TimeRange) o;
        // A null secondary matches only a null secondary; otherwise equals is delegated to the
        // secondary activity.
        if (second != null ? !second.equals(other.second) : other.second != null) {
            return false;
        }
        return first.equals(other.first);
    }

    public TimeRange(TimeRangeBuilder builder, ConstructorTag access) {
        this(builder);
    }

    @Override
    public int hashCode() {
        int hashCode;
        if (second != null) {
            hashCode = second.hashCode();
        } else {
            hashCode = 0;
        }
        // Null secondary hashes as 0, keeping hashCode consistent with equals.
        return hashCode * 31 + first.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public static class TimeRangeBuilder {
        private MotionActivity second;
        /**
         * Defaults to the unknown activity so a built range never holds a null primary.
         */
        private @NonNull MotionActivity first = MotionActivity.unknown();

        public TimeRangeBuilder setSecondary(MotionActivity second) {
            this.second = second;
            return this;
        }

        public TimeRangeBuilder setPrimary(@NonNull MotionActivity first) {
            this.first = first;
            return this;
        }

        public TimeRange build() {
            return new TimeRange(this, null);
        }

        public static MotionActivity getPrimary(TimeRangeBuilder builder) {
            return builder.first;
        }

        public static MotionActivity getSecondary(TimeRangeBuilder builder) {
            return builder.second;
        }
    }
}
