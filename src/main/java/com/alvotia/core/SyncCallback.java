package com.alvotia.core;

/**
 * Receives either plain completion or a result carrying a SyncError.
 */
public interface SyncCallback {
    void onComplete();
    void onResult(SyncError error);
}
