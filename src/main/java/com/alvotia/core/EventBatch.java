/*
 * Pairs a collection of device snapshots with a single timestamp. Both are stored as given and
 * exposed through getters.
 */
package com.alvotia.core;

import java.util.Collection;

public class EventBatch implements Marker2 {
    private Collection<DeviceSnapshot> events;
    private long timestamp;

    public EventBatch(Collection<DeviceSnapshot> events, long timestamp) {
        this.events = events;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public Collection<DeviceSnapshot> getEvents() {
        return this.events;
    }
}
