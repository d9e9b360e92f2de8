package com.alvotia.core;

import java.util.List;

/**
 * Result of the low priority list upload; outcomes are posted to the manager's thread.
 */
public class ListCallback implements UploadListener {
    public final LocalizationManager manager;
    public final ObjectSetPair pair;
    public final List records;

    public ListCallback(LocalizationManager manager, ObjectSetPair pair, List records) {
        this.manager = manager;
        this.pair = pair;
        this.records = records;
    }

    @Override
    public void onReady() {
        manager.post(new ListSuccessTask(this));
    }

    @Override
    public void onResult(AlvotiaException cause) {
        manager.post(new ListErrorTask(this, cause));
    }
}
