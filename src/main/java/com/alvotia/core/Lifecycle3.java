package com.alvotia.core;

/**
 * A pair of start and stop callbacks.
 */
public interface Lifecycle3 {
    void onStart();

    void onStop();
}
