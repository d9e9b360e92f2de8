/*
 * Receives error reports in two forms: an AlvotiaException or a CacheEntry.
 */
package com.alvotia.core;

public interface ErrorListener {
    void onError(AlvotiaException e);

    void onError(CacheEntry entry);
}
