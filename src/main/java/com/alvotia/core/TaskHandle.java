/*
 * Declares pause and completion callbacks plus access to a CacheEntry.
 */
package com.alvotia.core;

public interface TaskHandle {
    void onPause();

    void onComplete();

    CacheEntry getRecorder();
}
