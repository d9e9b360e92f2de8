/*
 * Marker2 event carrying a StatusFlag and a FlagPair, compared field by field with nulls allowed
 * on either side.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ConnectionInfoCollectedEvent implements Marker2 {

    private StatusFlag first;
    private FlagPair second;

    public ConnectionInfoCollectedEvent(StatusFlag first, FlagPair second) {
        this.first = first;
        this.second = second;
    }

    public StatusFlag getFirst() {
        return first;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConnectionInfoCollectedEvent that = (ConnectionInfoCollectedEvent) o;

        // Two null fields match each other; a null field never matches a non-null one.
        if (first != null ? !first.equals(that.first) : that.first != null) return false;
        return second != null ? second.equals(that.second) : that.second == null;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, so with first null the hash is just the hash of second.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    public FlagPair getSecond() {
        return second;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
