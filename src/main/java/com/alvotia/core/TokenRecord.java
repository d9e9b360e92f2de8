/*
 * Holds a token, a primitive timestamp in milliseconds, a label, optional start and end times and
 * an optional score, built through Builder2. It is compared by value over all six fields, with
 * null treated as its own value. As a Marker2 it can be passed to a Callback2.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class TokenRecord implements Marker2 {
    private final String token;
    private final long timestampMillis;
    private final String label;
    /**
     * Boxed so that unset start, end and score stay null rather than 0.
     */
    private final Long startTime;
    private final Long endTime;
    private final Integer score;

    private TokenRecord(Builder2 builder) {
        token = Builder2.readToken(builder);
        timestampMillis = Builder2.readTimestampMillis(builder);
        label = Builder2.readLabel(builder);
        startTime = Builder2.readStartTime(builder);
        endTime = Builder2.readEndTime(builder);
        score = Builder2.readScore(builder);
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TokenRecord that = (TokenRecord) o;

        // The primitive timestamp is compared directly. The reference fields that follow treat two
        // nulls as equal.
        if (timestampMillis != that.timestampMillis) return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        // Long.equals compares values, so separately boxed equal times match even outside the
        // small-value cache.
        if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null)
            return false;
        if (endTime != null ? !endTime.equals(that.endTime) : that.endTime != null) return false;
        return score != null ? score.equals(that.score) : that.score == null;

    }

    @Override
    public int hashCode() {
        int result = token != null ? token.hashCode() : 0;
        // The high and low halves are XORed. For example, 1000 contributes 1000 because its high
        // half is zero, and -1 contributes 0 because the two all-ones halves cancel.
        result = 31 * result + (int) (timestampMillis ^ (timestampMillis >>> 32));
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (score != null ? score.hashCode() : 0);
        return result;
    }

    public String getLabel() {
        return label;
    }

    public String getToken() {
        return token;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses Object.toString, so the output includes no token or times.
        return super.toString();
    }

    public Integer getScore() {
        return score;
    }

    /**
     * Mutable collector that the private TokenRecord constructor reads through the static readers
     * below.
     */
    public static class Builder2 {

        private String token;
        /**
         * Defaults to 0 when setTimestampMillis is never called, while the boxed times and score
         * default to null.
         */
        private long timestampMillis;
        private String label;
        private Long startTime;
        private Long endTime;
        private Integer score;

        public Builder2 setTimestampMillis(long timestampMillis) {
            this.timestampMillis = timestampMillis;
            return this;
        }

        public Builder2 setEndTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder2 setScore(Integer score) {
            this.score = score;
            return this;
        }

        public Builder2 setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder2 setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder2 setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Each call makes a new record from the current values. Later setter calls leave records
         * already built unchanged.
         */
        public TokenRecord build() {
            return new TokenRecord(this);
        }

        public static String readToken(Builder2 s) {
            return s.token;
        }

        public static long readTimestampMillis(Builder2 s) {
            return s.timestampMillis;
        }

        public static Long readEndTime(Builder2 s) {
            return s.endTime;
        }

        public static Long readStartTime(Builder2 s) {
            return s.startTime;
        }

        public static Integer readScore(Builder2 s) {
            return s.score;
        }

        public static String readLabel(Builder2 s) {
            return s.label;
        }

    }
}
