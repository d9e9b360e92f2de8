package com.alvotia.core;

import java.util.List;

/**
 * Result of the high priority batch; the raw list holds the records marked before sending.
 */
public class BatchCallback implements ResultCallback4<Void> {
    public final LocalizationManager manager;
    public final ObjectSetPair pair;
    public final List records;

    public BatchCallback(LocalizationManager manager, ObjectSetPair pair, List records) {
        this.manager = manager;
        this.pair = pair;
        this.records = records;
    }

    @Override
    public void onSuccess(Void value) {
        manager.post(new BatchSuccessTask(this));
    }

    @Override
    public void onFailure(SdkException value) {
        manager.post(new BatchErrorTask(this, value));
    }
}
