/*
 * Posted after an add task fails: drops the callback's pending request count, then reports failure
 * for the whole list, without sending any new request.
 */
package com.alvotia.core;

public class AddFailureRetry implements Runnable {
    public final AddFailureListener parent;

    public AddFailureRetry(AddFailureListener listener) {
        parent = listener;
    }

    @Override
    public void run() {
        GeofenceManager.getPendingCounts(parent.manager).remove(parent.bus);
        GeofenceManager.handleAddOutcomeFor(parent.manager, parent.collection, parent.bus, false);
    }
}
