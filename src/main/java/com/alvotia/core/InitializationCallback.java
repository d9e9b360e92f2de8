package com.alvotia.core;

/**
 * A pair of start and stop callbacks.
 */
public interface InitializationCallback {
    void onStart();

    void onStop();
}
