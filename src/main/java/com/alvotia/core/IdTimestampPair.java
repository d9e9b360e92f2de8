/*
 * Immutable pairing of an int event id with a long timestamp, compared and hashed by both fields
 * so it can serve as a set or map key.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class IdTimestampPair {

    private final int eventId;
    private final long timestamp;

    public IdTimestampPair(int eventId, long timestamp) {
        this.eventId = eventId;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IdTimestampPair that = (IdTimestampPair) o;

        if (eventId != that.eventId) return false;
        return timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        int result = eventId;
        // Folds the 64-bit timestamp into an int by XOR of its two halves; for eventId 2 and
        // timestamp 5 the hash is 31 * 2 + 5 = 67.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    public int getEventId() {
        return eventId;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
