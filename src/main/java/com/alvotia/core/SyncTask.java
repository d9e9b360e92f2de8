package com.alvotia.core;

/**
 * Work run when a synchronization completes.
 */
public interface SyncTask {
    void execute();
}
