/*
 * Immutable-by-use request object that carries a count, a collection of GeofenceData and a
 * ScopedEventBus as one Marker2 payload. Values are set in the constructor and only read
 * afterwards.
 */
package com.alvotia.core;

import java.util.Collection;

public class GeofenceChangeRequest implements Marker2 {
    private int count;
    private ScopedEventBus<EventBatch4> state;
    private Collection<GeofenceData> items;

    public GeofenceChangeRequest(final int count, final Collection<GeofenceData> items, final ScopedEventBus<EventBatch4> state) {
        this.count = count;
        this.state = state;
        // The collection reference is stored as given. Later changes the caller makes to that
        // collection are visible through getItems.
        this.items = items;
    }

    public Collection<GeofenceData> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public ScopedEventBus<EventBatch4> getState() {
        return state;
    }
}
