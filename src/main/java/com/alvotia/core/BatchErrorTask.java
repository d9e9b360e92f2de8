package com.alvotia.core;

public class BatchErrorTask implements Runnable {
    public final BatchCallback callback;
    public final AlvotiaException error;

    public BatchErrorTask(BatchCallback callback, AlvotiaException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // Mark the records in the queue as failed
        callback.manager.eventQueue.updateAll(callback.records, 2, 0);
        callback.manager.sending = false;

        // Network errors schedule a retry job; other reportable errors go to the crash handler.
        if (error instanceof UrlException) {
            LocalizationManager.scheduleJobFor(callback.manager);
        } else if (AlvotiaException.isReportable(error)) {
            callback.manager.uncaughtException(Thread.currentThread(), error);
        }
    }
}
