package com.alvotia.core;

import java.util.Collections;

public class TaskSuccessTask implements Runnable {
    public final RecordUploadCallback callback;

    public TaskSuccessTask(RecordUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Notifies the visit with code 1, which this file uses for the network upload path.
        LocationIntents.notifyVisit(ContextHolder.getAppContext(), callback.record, 1);

        // Mark the record in the queue as sent
        callback.manager.eventQueue.updateAll(Collections.singletonList(callback.record), 1, 1);
        // Removal still waits until the queue reports the record expired.
        LocalizationManager.removeStoredRecordOf(callback.manager, callback.record);
    }
}
