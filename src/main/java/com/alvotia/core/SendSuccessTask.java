package com.alvotia.core;

import java.util.Collections;

public class SendSuccessTask implements Runnable {
    public final SendCallback callback;

    public SendSuccessTask(SendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Notifies the visit with code 0, which this file uses for the direct submit path.
        LocationIntents.notifyVisit(ContextHolder.getAppContext(), callback.record, 0);

        // Mark the record in the queue as successful
        callback.manager.eventQueue.updateAll(Collections.singletonList(callback.record), 1, 0);
        // The record leaves the buffer only once the queue reports it expired.
        LocalizationManager.removeStoredRecordOf(callback.manager, callback.record);
    }
}
