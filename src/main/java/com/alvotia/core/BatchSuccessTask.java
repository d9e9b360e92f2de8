package com.alvotia.core;

public class BatchSuccessTask implements Runnable {
    public final BatchCallback callback;

    public BatchSuccessTask(BatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Notifies both expired and current records from the pair with code 0.
        LocationIntents.notifyVisits(ContextHolder.getAppContext(), callback.pair.unionSet(), 0);

        // Mark the records in the queue as successful
        callback.manager.eventQueue.updateAll(callback.records, 1, 0);
        // Cleared before draining so a later flush can start a new high priority upload.
        callback.manager.sending = false;
        LocalizationManager.drainQueueOf(callback.manager);
    }
}
