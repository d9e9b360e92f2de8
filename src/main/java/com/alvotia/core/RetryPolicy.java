/*
 * Immutable set of retry count, delay and time window, built through its nested builder and
 * compared by all three values.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public class RetryPolicy {

    /**
     * Used when the builder is not given other values: 4 retries and a delay of 90; windowMillis
     * has no constant and defaults to 0.
     */
    private static final int DEFAULT_RETRIES = 4;
    private static final int DEFAULT_DELAY = 90;

    private final int delay;
    private final int retries;
    private final long windowMillis;

    /**
     * Values are read through the builder's static getters and fixed from then on.
     */
    private RetryPolicy(Builder2 builder) {
        this.retries = Builder2.getRetries(builder);
        this.delay = Builder2.getDelay(builder);
        this.windowMillis = Builder2.getWindowMillis(builder);
    }

    public int getDelay() {
        return delay;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RetryPolicy that = (RetryPolicy) o;

        if (retries != that.retries) return false;
        if (delay != that.delay) return false;
        return windowMillis == that.windowMillis;
    }

    @Override
    public int hashCode() {
        int result = retries;
        result = 31 * result + delay;
        // Folds the 64-bit window into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does.
        result = 31 * result + (int) (windowMillis ^ (windowMillis >>> 32));
        return result;
    }

    public int getRetries() {
        return retries;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public long getWindowMillis() {
        return windowMillis;
    }

    /**
     * Setters return the same builder for chaining; build reads the current values, so one builder
     * can make several policies.
     */
    public static class Builder2 {

        private int retries = DEFAULT_RETRIES;
        private int delay = DEFAULT_DELAY;
        private long windowMillis;

        public Builder2 withDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder2 withRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public Builder2 withWindowMillis(long windowMillis) {
            this.windowMillis = windowMillis;
            return this;
        }

        public static int getDelay(Builder2 builder) {
            return builder.delay;
        }

        public static int getRetries(Builder2 builder) {
            return builder.retries;
        }

        public RetryPolicy build() {
            return new RetryPolicy(this);
        }

        public static long getWindowMillis(Builder2 builder) {
            return builder.windowMillis;
        }
    }
}
