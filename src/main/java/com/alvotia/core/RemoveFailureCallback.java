/*
 * Posted after a remove task fails; reports failure for the stored list and callback through the
 * manager, which sends externalApiError when a callback exists.
 */
package com.alvotia.core;

public class RemoveFailureCallback implements Runnable {
    public final Exception exception;
    public final RemoveFailureListener parent;

    public RemoveFailureCallback(RemoveFailureListener listener, Exception exception) {
        parent = listener;

        this.exception = exception;

    }

    @Override
    public void run() {
        GeofenceManager.handleRemoveOutcomeFor(parent.manager, parent.collection, parent.bus, false);
    }
}
