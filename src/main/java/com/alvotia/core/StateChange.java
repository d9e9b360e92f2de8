/*
 * Holds an immutable state change: a label, an optional integer code and a required timestamp,
 * built through StateChangeBuilder. build checks the timestamp through
 * Preconditions.requireNonNull before constructing. equals and hashCode cover all three fields.
 * EventType lists label strings as compile-time constants.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StateChange {
    private final String label;
    private final Integer code;
    private final long timestamp;

    private StateChange(StateChangeBuilder builder) {
        this.label = builder.label;
        this.code = builder.code;
        // builder.timestamp is a Long and is unboxed here, so a null would throw
        // NullPointerException, which build guards against first.
        this.timestamp = builder.timestamp;
    }

    public Integer getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StateChange that = (StateChange) o;

        if (timestamp != that.timestamp) return false;
        // Labels and codes are compared null-safely, so two null labels count as equal.
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        return code != null ? code.equals(that.code) : that.code == null;

    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        // The 64-bit timestamp is folded into an int by XOR-ing its high and low halves. For
        // example, 0x100000001 gives 1 ^ 1 in the low bits, so it contributes 0.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Source retention means the annotation is discarded after compilation, while its String
     * constants remain usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
        String UNKNOWN = "unknown";
        String STANDBY_BUCKET_CHANGED = "standby_bucket_changed";
    }

    public static class StateChangeBuilder {
        private String label;
        private Integer code;
        /**
         * A boxed Long lets build tell an unset timestamp apart from 0.
         */
        private Long timestamp;

        public StateChangeBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public StateChangeBuilder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public StateChangeBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * The builder can be reused; each build copies its current values into a new StateChange.
         */
        public StateChange build() {
            Preconditions.requireNonNull(timestamp);
            return new StateChange(this);
        }
    }
}
