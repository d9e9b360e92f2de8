/*
 * Posted after a remove task succeeds; reports success with the stored list, which is null for a
 * remove-all.
 */
package com.alvotia.core;

public class RemoveSuccessCallback implements Runnable {
    public final RemoveSuccessListener parent;

    public RemoveSuccessCallback(RemoveSuccessListener listener) {
        parent = listener;
    }

    @Override
    public void run() {
        GeofenceManager.handleRemoveOutcomeFor(parent.manager, parent.collection, parent.bus, true);
    }
}
