package com.alvotia.core;

import java.util.Collection;

/**
 * Routes a batch of device snapshots to {@link #onCollection} with its timestamp, and errors to
 * {@link #handleBatch}.
 */
public abstract class AbstractCollectorTask extends WeakEventForwarder<EventBatch> {

    public AbstractCollectorTask(ComponentBase component) {
        super(component);
    }

    public abstract void onCollection(Collection<DeviceSnapshot> collection, long timestamp);

    public abstract void handleBatch(SystemError error);

    @Override
    public void handleEvent(EventBatch event) {
        onCollection(event.getEvents(), event.getTimestamp());
    }

    @Override
    public void handleEvent(SystemError error) {
        handleBatch(error);
    }
}
