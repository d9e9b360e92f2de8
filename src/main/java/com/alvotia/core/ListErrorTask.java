package com.alvotia.core;

public class ListErrorTask implements Runnable {
    public final ListCallback callback;
    public final AlvotiaException error;

    public ListErrorTask(ListCallback callback, AlvotiaException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // Mark the records in the queue as failed
        callback.manager.eventQueue.updateAll(callback.records, 2, 1);
        callback.manager.pending = false;

        // Network errors schedule a retry job; other reportable errors go to the crash handler.
        if (error instanceof UrlException) {
            LocalizationManager.scheduleJobFor(callback.manager);
        } else if (AlvotiaException.isReportable(error)) {
            callback.manager.uncaughtException(Thread.currentThread(), error);
        }
    }
}
