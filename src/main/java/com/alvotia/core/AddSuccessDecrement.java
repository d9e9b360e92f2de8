/*
 * Posted after one grouped add request succeeds; counts down the callback's outstanding requests
 * and reports success only when the last one completes.
 */
package com.alvotia.core;

public class AddSuccessDecrement implements Runnable {
    public final AddSuccessListener parent;

    public AddSuccessDecrement(AddSuccessListener listener) {
        parent = listener;
    }

    @Override
    public void run() {
        // No entry remains once the batch has failed or has already finished, so this success is
        // ignored.
        if (GeofenceManager.getPendingCounts(parent.manager).containsKey(parent.bus)) {
            int newCount = GeofenceManager.getPendingCounts(parent.manager).get(parent.bus) - 1;
            // Example: two trigger groups start at 2; the first success stores 1, the second
            // reaches 0 and reports the full list.
            if (newCount == 0) {
                GeofenceManager.getPendingCounts(parent.manager).remove(parent.bus);
                GeofenceManager.handleAddOutcomeFor(parent.manager, parent.collection, parent.bus, true);
            } else {
                GeofenceManager.getPendingCounts(parent.manager).put(parent.bus, newCount);
            }
        }
    }
}
