/*
 * Immutable event record holding a timestamp, a sequence number, a token, an app id and an enabled
 * flag. Both constructors are private, so instances come only from newBuilder, chained setters and
 * build. An unset value stays at its Java default: 0, false or null. equals and hashCode use all
 * five fields and treat null strings as equal to each other.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class TrackingEvent {
    private final boolean enabled;
    private final long timestamp;
    private final int sequence;
    private final String token;
    private final String appId;

    public boolean isEnabled() {
        return enabled;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSequence() {
        return sequence;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The values are copied through the Builder's static accessors, so later changes to the
     * builder do not affect this event.
     */
    private TrackingEvent(final Builder builder) {
        sequence = Builder.getSequence(builder);
        appId = Builder.getAppId(builder);
        token = Builder.getToken(builder);
        timestamp = Builder.getTimestamp(builder);
        enabled = Builder.isEnabled(builder);
    }

    /**
     * The only way to get a builder, since the Builder constructor is private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Private so that newBuilder is the only entry point.
         */
        private Builder() {}

        private String token;
        private String appId;
        private long timestamp;
        private boolean enabled;
        private int sequence;

        public static int getSequence(final Builder builder) {
            return builder.sequence;
        }

        /**
         * Each setter overwrites the earlier value and returns this builder for chaining; null
         * strings are accepted.
         */
        public Builder setToken(final String token) {
            this.token = token;
            return this;
        }

        public static String getAppId(final Builder builder) {
            return builder.appId;
        }

        public Builder setSequence(final int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder setTimestamp(final long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setAppId(final String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnabled(final boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call makes a new event, so one builder can produce several events with different
         * values.
         */
        public TrackingEvent build() {
            return new TrackingEvent(this);
        }

        /**
         * These static accessors are what the private TrackingEvent constructor reads.
         */
        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static long getTimestamp(final Builder builder) {
            return builder.timestamp;
        }

        public static String getToken(final Builder builder) {
            return builder.token;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final TrackingEvent that = (TrackingEvent) o;

        if (sequence != that.sequence) return false;
        if (timestamp != that.timestamp) return false;
        if (enabled != that.enabled) return false;
        // A null appId or token equals only another null, so a missing value never throws here.
        if (appId != null ? !appId.equals(that.appId) : that.appId != null) return false;
        return token != null ? token.equals(that.token) : that.token == null;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal events hash the same.
        int result = sequence;
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        // Folds the 64-bit timestamp into an int by XOR of its high and low halves. Example:
        // 0x100000002 XOR 0x1 gives 0x100000003, which casts to 3.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns Object's default class-name-and-hash form, not the field values.
        return super.toString();
    }
}
