package com.alvotia.core;

import java.util.Collection;

public class EventBatch4 implements Marker2
{
    private Collection<DeviceSignals4> events;
    private int count;

    public EventBatch4(int count, Collection<DeviceSignals4> events)
    {
        this.count = count;
        this.events = events;
    }

    public Collection<DeviceSignals4> getEvents()
    {
        return events;
    }

    public int getCount()
    {
        return count;
    }
}
