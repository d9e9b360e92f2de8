package com.alvotia.core;

/**
 * Result of the direct submit; outcomes are posted back to the manager's thread rather than
 * handled on the caller's.
 */
public class SendCallback implements AsyncResultCallback<Void> {
    public final LocalizationManager manager;
    public final CacheEntry record;

    public SendCallback(LocalizationManager manager, CacheEntry record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void onSuccess(Void aVoid) {
        manager.post(new SendSuccessTask(this));
    }

    @Override
    public void onFailure(final AlvotiaException cause) {
        manager.post(new SendErrorTask(this, cause));
    }
}
