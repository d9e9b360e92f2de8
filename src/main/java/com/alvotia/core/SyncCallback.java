package com.alvotia.core;

/**
 * Receives either plain completion or a result carrying a AlvotiaException.
 */
public interface SyncCallback {
    void onComplete();
    void onResult(AlvotiaException error);
}
