/*
 * Holds a collection of geofence data together with a count that the caller supplies separately.
 * The count is never derived from the collection's size.
 */
package com.alvotia.core;

import java.util.Collection;

public class EventBatch3 implements Marker2 {

    private Collection<GeofenceData> events;

    private int count;

    public EventBatch3(int count, Collection<GeofenceData> events) {
        this.count = count;
        this.events = events;
    }

    public Collection<GeofenceData> getEvents() {
        return events;
    }

    public int getCount() {
        return count;
    }
}
