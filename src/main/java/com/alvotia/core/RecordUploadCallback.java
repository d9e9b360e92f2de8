/*
 * Turns UploadListener events into tasks posted to the LocalizationManager: readiness becomes a
 * TaskSuccessTask and failure a TaskErrorTask carrying the cause, each given this callback, with
 * its manager and record, as input.
 */
package com.alvotia.core;

public class RecordUploadCallback implements UploadListener {
    public final LocalizationManager manager;
    public final CacheEntry record;

    public RecordUploadCallback(LocalizationManager manager, CacheEntry record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void onReady() {
        manager.post(new TaskSuccessTask(this));
    }

    @Override
    public void onResult(final AlvotiaException cause) {
        manager.post(new TaskErrorTask(this, cause));
    }
}
