/*
 * Immutable description of a job: name, category, start and end times, priority, retry count,
 * timeout and a string payload. It can only be built through Builder, whose fields default to null
 * or zero when not set. Equality and hashing cover all eight fields, so two jobs built with the
 * same values are interchangeable as map keys or set members.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ScheduledJob implements Marker2 {
    private final String name;
    private final String category;
    private final long startTime;
    private final long endTime;
    private final int priority;
    private final int retries;
    private final long timeout;
    private final String payload;

    /**
     * Values are copied out of the builder, so changing the builder later leaves this job as it
     * is.
     */
    private ScheduledJob(Builder b) {
        this.name = b.name;
        this.category = b.category;
        this.startTime = b.startTime;
        this.endTime = b.endTime;
        this.priority = b.priority;
        this.retries = b.retries;
        this.timeout = b.timeout;
        this.payload = b.payload;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getPriority() {
        return (this.priority);
    }

    public String getPayload() {
        return (this.payload);
    }

    public long getStartTime() {
        return (this.startTime);
    }

    public long getTimeout() {
        return (this.timeout);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass is never equal to a
        // ScheduledJob.
        if (o == null || getClass() != o.getClass()) return false;

        ScheduledJob that = (ScheduledJob) o;

        if (startTime != that.startTime) return false;
        if (endTime != that.endTime) return false;
        if (priority != that.priority) return false;
        if (retries != that.retries) return false;
        if (timeout != that.timeout) return false;
        // Two null names count as equal, and a null name never equals a non-null one.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (category != null ? !category.equals(that.category) : that.category != null) return false;
        return payload != null ? payload.equals(that.payload) : that.payload == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (category != null ? category.hashCode() : 0);
        // Folds the 64-bit time into an int by XOR of its high and low halves, e.g. 2^32 + 5 gives
        // 5 ^ 1 = 4.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + priority;
        result = 31 * result + retries;
        result = 31 * result + (int) (timeout ^ (timeout >>> 32));
        result = 31 * result + (payload != null ? payload.hashCode() : 0);
        return result;
    }

    public int getRetries() {
        return (this.retries);
    }

    public long getEndTime() {
        return (this.endTime);
    }

    public String getName() {
        return this.name;
    }

    @Override
    @NonNull
    public String toString() {
        // Gives Object's class name and hash code, not the field values.
        return super.toString();
    }

    public String getCategory() {
        return (this.category);
    }

    public static class Builder {
        private String name;
        private String category;
        private long startTime;
        private long endTime;
        private int priority;
        private int retries;
        private long timeout;
        private String payload;

        /**
         * Private, so builders are made only through ScheduledJob.builder().
         */
        private Builder() {
        }

        public Builder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        /**
         * No checks run here, so any combination of values, including a zero timeout or an end
         * before the start, is accepted.
         */
        public ScheduledJob build() {
            return new ScheduledJob(this);
        }
    }
}
