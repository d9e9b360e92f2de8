/*
 * Value object whose six fields are copied from a SyncJobRequestBuilder once and then only read.
 * Equality and hashing cover all six fields, comparing message and requestId in a null-safe way,
 * so equal field values give equal objects and equal hash codes. Fields never set on the builder
 * keep Java defaults: 0, null and false.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Immutable request for one sync job, which the job scheduler turns into a job request config;
 * instances come only from builder().
 */
public class SyncJobRequest {

    private final int code;

    private final String message;

    private final String requestId;

    private final long startTime;

    private final long endTime;

    private final boolean success;

    public static class SyncJobRequestBuilder {

        private int code;

        private String message;

        private String requestId;

        private long startTime;

        private long endTime;

        private boolean success;

        private SyncJobRequestBuilder() {
        }

        public SyncJobRequestBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public SyncJobRequestBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SyncJobRequestBuilder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public SyncJobRequestBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public SyncJobRequestBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public SyncJobRequestBuilder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        /**
         * Copies the builder's current values, so one builder can produce several independent
         * requests and later setter calls leave the ones already built unchanged.
         */
        public SyncJobRequest build() {
            return new SyncJobRequest(this);
        }
    }

    public static SyncJobRequestBuilder builder() {
        return new SyncJobRequestBuilder();
    }

    private SyncJobRequest(SyncJobRequestBuilder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.requestId = builder.requestId;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.success = builder.success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Delegates to Object, giving the class name and identity hash rather than field values.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }
        SyncJobRequest that = (SyncJobRequest) o;
        if (code != that.code) { return false; }
        if (startTime != that.startTime) { return false; }
        if (endTime != that.endTime) { return false; }
        if (success != that.success) { return false; }
        if (message != null ? !message.equals(that.message)
                : that.message != null) { return false; }
        return requestId != null ? requestId.equals(that.requestId)
                : that.requestId == null;
    }

    @Override
    public int hashCode() {
        // Combines fields with the multiplier 31, in the same order equals compares them.
        int result = code;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (requestId != null ? requestId.hashCode() : 0);
        // Folds the 64-bit value into 32 bits by XORing its high and low halves. Example:
        // startTime 1L << 32 gives (1L << 32) ^ 1, and the int cast leaves 1.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (success ? 1 : 0);
        return result;
    }
}
