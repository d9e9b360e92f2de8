/*
 * Pairs a ResultListener with a timestamp and an expiry time, all set once by the constructor and
 * exposed only through getters. Equality and hashing use all three, comparing the event by its own
 * equals, so two records match only when both times match exactly and their events are equal.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class TimestampedRecord {
    private ResultListener event;
    private long timestamp;
    private long expiresAt;

    public TimestampedRecord(ResultListener event, long timestamp, long expiresAt) {
        this.event = event;
        this.timestamp = timestamp;
        this.expiresAt = expiresAt;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimestampedRecord that = (TimestampedRecord) o;

        if (timestamp != that.timestamp) return false;
        if (expiresAt != that.expiresAt) return false;
        return event != null ? event.equals(that.event) : that.event == null;
    }

    @Override
    public int hashCode() {
        int result = event != null ? event.hashCode() : 0;
        // Same high-and-low XOR fold as in other hash codes, e.g. 2^32 + 5 contributes 4.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (int) (expiresAt ^ (expiresAt >>> 32));
        return result;
    }

    public ResultListener getEvent() {
        return this.event;
    }

    @Override
    @NonNull
    public String toString() {
        // Gives Object's default text, so logs show no times or event.
        return super.toString();
    }

    public long getExpiresAt() {
        return (this.expiresAt);
    }
}
