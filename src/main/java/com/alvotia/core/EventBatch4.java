/*
 * Holds a collection of GeofenceData together with a count passed separately to the constructor,
 * so the count need not equal the collection's size.
 */
package com.alvotia.core;

import java.util.Collection;

public class EventBatch4 implements Marker2
{
    private Collection<GeofenceData> events;
    private int count;

    public EventBatch4(int count, Collection<GeofenceData> events)
    {
        this.count = count;
        this.events = events;
    }

    public Collection<GeofenceData> getEvents()
    {
        return events;
    }

    public int getCount()
    {
        return count;
    }
}
