/*
 * Holds an event made of start and end times, a JSON payload, an integer type, a source string and
 * a priority, all in final fields that the constructor copies from the nested Builder2. Equality
 * and hashing cover all six fields, so two records built with the same values compare equal and
 * hash alike.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class EventRecord {
    private final long startTime;
    private final JSONObject payload;
    private final int type;
    private final String source;
    private final long endTime;
    private final int priority;

    /**
     * The builder's fields are read directly, so reusing the builder after build leaves earlier
     * records unchanged; the payload object is stored by reference, not copied.
     */
    public EventRecord(final Builder2 builder) {
        this.startTime = builder.startTime;
        this.payload = builder.payload;
        this.source = builder.source;
        this.type = builder.type;
        this.endTime = builder.endTime;
        this.priority = builder.priority;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }

        final EventRecord that = (EventRecord) o;

        if (this.startTime != that.startTime) {
            return false;
        }
        if (this.type != that.type) {
            return false;
        }
        if (this.endTime != that.endTime) {
            return false;
        }
        if (this.priority != that.priority) {
            return false;
        }
        if (this.payload != null
                ? !this.payload.equals(that.payload)
                : that.payload != null) {
            return false;
        }
        return this.source != null ? this.source.equals(that.source) : that.source == null;
    }

    @Override
    public int hashCode() {
        // Longs are folded into ints by XORing their upper and lower halves: a startTime of
        // 4,294,967,297 (2^32 + 1) gives 4,294,967,297 ^ 1 = 2^32, which casts to 0.
        int result = (int) (this.startTime ^ (this.startTime >>> 32));
        result = 31 * result + (this.payload != null ? this.payload.hashCode() : 0);
        result = 31 * result + (this.source != null ? this.source.hashCode() : 0);
        // Any field added to or removed from equals must be mirrored here, or equal records could
        // hash differently.
        result = 31 * result + this.type;
        result = 31 * result + (int) (this.endTime ^ (this.endTime >>> 32));
        result = 31 * result + this.priority;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns Object's default class-name-and-hash string, not the field values.
        return super.toString();
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getType() {
        return this.type;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    public String getSource() {
        return this.source;
    }

    /**
     * Setters return the builder for chaining and may be called in any order or repeatedly, with
     * the last value kept; unset times and priority stay 0.
     */
    public static final class Builder2 {
        private long startTime;
        private long endTime;
        private JSONObject payload;
        /**
         * Records built without setType carry type -1, which equals and hashCode treat like any
         * other value.
         */
        private int type = -1;
        private String source;
        private int priority;

        public Builder2 setPriority(final int priority) {
            this.priority = priority;
            return this;
        }

        public Builder2 setStartTime(final long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder2 setEndTime(final long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder2 setPayload(final JSONObject payload) {
            this.payload = payload;
            return this;
        }

        public Builder2 setType(final int type) {
            this.type = type;
            return this;
        }

        public Builder2 setSource(final String source) {
            this.source = source;
            return this;
        }

        public EventRecord build() {
            return new EventRecord(this);
        }

        /**
         * These static accessors read a builder's pending values without building a record.
         */
        public static JSONObject getPayload(final Builder2 builder) {
            return builder.payload;
        }

        public static String getSource(final Builder2 builder) {
            return builder.source;
        }

        public static int getType(final Builder2 builder) {
            return builder.type;
        }

        public static long getStartTime(final Builder2 builder) {
            return builder.startTime;
        }

        public static long getEndTime(final Builder2 builder) {
            return builder.endTime;
        }

        public static int getPriority(final Builder2 builder) {
            return builder.priority;
        }
    }
}
