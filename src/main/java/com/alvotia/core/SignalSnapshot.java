/*
 * Immutable record of eleven values, built through the nested SignalSnapshotBuilder. The builder
 * collects values through chained setters. build passes the builder to the private constructor,
 * which copies every value into final fields. equals and hashCode both cover all eleven fields, so
 * equal snapshots always hash alike and the class can be used as a HashMap or HashSet key.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class SignalSnapshot {
    private final String deviceId;
    private final String sessionId;
    private final boolean enabled;
    private final String token;
    private final long timestamp;
    private final long startTime;
    private final long endTime;
    private final int retryCount;
    private final int statusCode;
    private final String reason;
    private final int priority;

    /**
     * Reads through the builder's getters rather than its fields. The values are primitives or
     * Strings, so later changes to the builder do not reach an already built snapshot.
     */
    private SignalSnapshot(SignalSnapshotBuilder builder) {
        deviceId = builder.getDeviceId();
        sessionId = builder.getSessionId();
        statusCode = builder.getStatusCode();
        startTime = builder.getStartTime();
        endTime = builder.getEndTime();
        token = builder.getToken();
        reason = builder.getReason();
        retryCount = builder.getRetryCount();
        priority = builder.getPriority();
        timestamp = builder.getTimestamp();
        enabled = builder.isEnabled();
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPriority() {
        return priority;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Delegates to Object.toString, so the result is the class name and identity hash code, not
     * the field values.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Equality needs the exact same runtime class, so a subclass instance never equals a
     * SignalSnapshot. The primitives are compared first. The four Strings are then compared
     * null-safely, so two null values count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SignalSnapshot that = (SignalSnapshot) o;

        if (statusCode != that.statusCode) {
            return false;
        }
        if (startTime != that.startTime) {
            return false;
        }
        if (endTime != that.endTime) {
            return false;
        }
        if (retryCount != that.retryCount) {
            return false;
        }
        if (priority != that.priority) {
            return false;
        }
        if (timestamp != that.timestamp) {
            return false;
        }
        if (enabled != that.enabled) {
            return false;
        }
        // When deviceId is null, the two objects match only if the other deviceId is also null.
        // The three checks below follow the same pattern.
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null) {
            return false;
        }
        if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null) {
            return false;
        }
        if (token != null ? !token.equals(that.token) : that.token != null) {
            return false;
        }
        return reason != null ? reason.equals(that.reason) : that.reason == null;
    }

    /**
     * Uses the standard multiply-by-31 accumulation over the same fields that equals compares.
     * Null Strings contribute 0, and enabled contributes 1 or 0.
     */
    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + statusCode;
        // A long is folded into an int by XORing its high and low 32-bit halves. For example,
        // startTime = 0x1_00000005: shifting right gives 1, XOR gives 0x1_00000004, and the int
        // cast keeps 4.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        result = 31 * result + retryCount;
        result = 31 * result + priority;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    /**
     * Mutable builder in which every field starts at 0, false or null, until it is set. Each
     * setter returns this so calls can be chained. The getters exist for the snapshot's
     * constructor.
     */
    public static class SignalSnapshotBuilder {
        private String deviceId;
        private String sessionId;
        private int statusCode;
        private String token;
        private long startTime;
        private long endTime;
        private int priority;
        private int retryCount;
        private long timestamp;
        private boolean enabled;
        private String reason;

        public SignalSnapshotBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;

            return this;
        }

        public SignalSnapshotBuilder setPriority(int priority) {
            this.priority = priority;

            return this;
        }

        public SignalSnapshotBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;

            return this;
        }

        public SignalSnapshotBuilder setStartTime(long startTime) {
            this.startTime = startTime;

            return this;
        }

        public SignalSnapshotBuilder setReason(String reason) {
            this.reason = reason;

            return this;
        }

        public SignalSnapshotBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;

            return this;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getReason() {
            return reason;
        }

        public long getEndTime() {
            return endTime;
        }

        public SignalSnapshotBuilder setEndTime(long endTime) {
            this.endTime = endTime;

            return this;
        }

        public int getPriority() {
            return priority;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public long getStartTime() {
            return startTime;
        }

        public SignalSnapshotBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;

            return this;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public SignalSnapshotBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;

            return this;
        }

        public SignalSnapshotBuilder setToken(String token) {
            this.token = token;

            return this;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getToken() {
            return token;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public SignalSnapshotBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;

            return this;
        }

        /**
         * Each call creates a new snapshot from the builder's current values. One builder can
         * therefore produce several snapshots, and later setter calls do not affect snapshots
         * already built.
         */
        public SignalSnapshot build() {
            return new SignalSnapshot(this);
        }
    }
}
