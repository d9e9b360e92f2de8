/*
 * Immutable record of a named sample: a name, a long timestamp, a text value and nullable count
 * and score, set through the nested Builder and copied into final fields by the private
 * constructor. equals and hashCode cover all five fields, so built instances work as set members
 * and map keys. The class also carries two source-retained annotation types holding string
 * constants. It implements Marker2, as EmptySignal does.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TimedSample implements Marker2 {
    private final String name;
    private final long timestamp;
    private final String value;
    private final Integer count;
    private final Integer score;

    /**
     * Reads each builder value once through the static getters; later setter calls on that builder
     * leave this instance unchanged.
     */
    private TimedSample(Builder builder) {
        name = Builder.getName(builder);
        timestamp = Builder.getTimestamp(builder);
        value = Builder.getValue(builder);
        count = Builder.getCount(builder);
        score = Builder.getScore(builder);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getCount() {
        return count;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Requires an exact class match, compares timestamp by value, then applies a null-safe equals
     * to name, value, count and score, where null matches only null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        TimedSample that = (TimedSample) obj;

        if (timestamp != that.timestamp) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }
        if (count != null ? !count.equals(that.count) : that.count != null) {
            return false;
        }
        return score != null ? score.equals(that.score) : that.score == null;

    }

    /**
     * Combines fields with the multiply-by-31 scheme in the order name, timestamp, value, count,
     * score. Null fields add 0 and the timestamp is folded to int as Long.hashCode does, so a
     * sample built with no setters hashes to 0.
     */
    @Override
    public int hashCode() {
        int nameHash = name != null ? name.hashCode() : 0;
        int valueHash = value != null ? value.hashCode() : 0;
        int countHash = count != null ? count.hashCode() : 0;
        int scoreHash = score != null ? score.hashCode() : 0;

        int result = nameHash;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + valueHash;
        result = 31 * result + countHash;
        result = 31 * result + scoreHash;

        return result;
    }

    public static class Builder {
        private String name;
        private long timestamp;
        private String value;
        private Integer count;
        private Integer score;

        /**
         * Setters store arguments unchecked, null included, and return this; the last call for a
         * field wins.
         */
        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public Builder setScore(Integer score) {
            this.score = score;
            return this;
        }


        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        /**
         * Each call yields a fresh instance from the current builder state; the timestamp is 0
         * when never set.
         */
        public TimedSample build() {
            return new TimedSample(this);
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public static String getValue(Builder builder) {
            return builder.value;
        }

        public static Integer getCount(Builder builder) {
            return builder.count;
        }

        public static Integer getScore(Builder builder) {
            return builder.score;
        }

    }

    /**
     * String constants grouped under a source-retained annotation; the compiler drops uses of the
     * annotation, while the constants stay usable as plain values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
        String ALARM = "alarm";
        String RECOVERY_ALARM = "recovery_alarm";
        String ACTIVITY_TRANSITION = "activity_transition";
        String BOOT_COMPLETED = "boot_completed";
        String PROXIMITY_ALERT = "proximity_alert";
        String GEOFENCE = "geofence";
        String UNKNOWN = "unknown";
    }

    /**
     * Same arrangement as EventType; both define an UNKNOWN constant with the same text.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        String PREDICTOR = "predictor";
        String MEANINGFUL_TIME = "meaningful_time";
        String UNKNOWN = "unknown";
    }
}
