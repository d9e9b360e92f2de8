/*
 * Callback that receives CacheEntry results and a separate completion signal.
 */
package com.alvotia.core;

public interface ResultListener {
    void onComplete();

    void onResult(CacheEntry cacheEntry);
}
