/*
 * Adapts the generic forwarder callbacks into two typed hooks for subclasses: location batches
 * reach onEvent through dispatchEvent, and errors reach onError.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

public abstract class AbstractEventHandler extends WeakEventForwarder {

    public AbstractEventHandler(ComponentBase source) {
        super(source);
    }

    @Override
    public void handleEvent(Marker2 event) {
        // The cast is unchecked, so any Marker2 that is not a LocationBatch throws
        // ClassCastException here.
        dispatchEvent((LocationBatch) event);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public abstract void onEvent(LocationBatch newLocationEvent);

    public void dispatchEvent(LocationBatch newLocationEvent) {
        onEvent(newLocationEvent);
    }

    @Override
    public void handleEvent(SystemError error) {
        onError(error);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public abstract void onError(SystemError error);
}
