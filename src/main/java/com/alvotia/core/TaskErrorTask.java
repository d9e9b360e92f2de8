package com.alvotia.core;

import java.util.Collections;

public class TaskErrorTask implements Runnable {
    public final RecordUploadCallback callback;
    public final AlvotiaException error;

    public TaskErrorTask(RecordUploadCallback callback, AlvotiaException cause) {
        this.callback = callback;
        this.error = cause;
    }

    @Override
    public void run() {
        // Mark the record in the queue as failed
        callback.manager.eventQueue.updateAll(Collections.singletonList(callback.record), 2, 1);
        // Network errors schedule a retry job; other reportable errors go to the crash handler.
        if (error instanceof UrlException) {
            LocalizationManager.scheduleJobFor(callback.manager);
        } else if (AlvotiaException.isReportable(error)) {
            callback.manager.uncaughtException(Thread.currentThread(), error);
        }
    }
}
