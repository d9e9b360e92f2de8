package com.alvotia.core;

public class ListSuccessTask implements Runnable {
    public final ListCallback callback;

    public ListSuccessTask(ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Notifies both expired and current records from the pair with code 1.
        LocationIntents.notifyVisits(ContextHolder.getAppContext(), callback.pair.unionSet(), 1);

        // Mark the records in the queue as successful
        callback.manager.eventQueue.updateAll(callback.records, 1, 1);
        // Cleared before draining so a later flush can start a new low priority upload.
        callback.manager.pending = false;
        LocalizationManager.drainQueueOf(callback.manager);
    }
}
