package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Collection;

public class TimedEvents implements Marker2 {
    private Collection<CellTower> events;
    private long timestamp;

    public TimedEvents(Collection<CellTower> events, long timestamp) {
        this.events = events;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        final TimedEvents that = (TimedEvents) o;

        if (timestamp != that.timestamp) { return false; }
        return events != null ? events.equals(that.events) : that.events == null;
    }

    @Override
    public int hashCode() {
        int result = events != null ? events.hashCode() : 0;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    public Collection<CellTower> getEvents() {
        return events;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
