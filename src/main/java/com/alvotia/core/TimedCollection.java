package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Device snapshots collected together, with the time of the collection.
 */
public class TimedCollection {
    private final List<DeviceSnapshot> items;
    private final long timestamp;

    public TimedCollection(Collection<DeviceSnapshot> items, long timestamp) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<DeviceSnapshot>();
        this.timestamp = timestamp;
    }

    public List<DeviceSnapshot> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TimedCollection other = (TimedCollection) o;
        return timestamp == other.timestamp && items.equals(other.items);
    }

    @Override
    public int hashCode() {
        return 31 * items.hashCode() + (int) (timestamp ^ (timestamp >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
