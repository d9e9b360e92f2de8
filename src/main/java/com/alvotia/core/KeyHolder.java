/*
 * Wraps a single CacheEntry so it can be passed where a Marker2 is expected. Equality and hash
 * code delegate to the wrapped entry: two null keys are equal, and a null key hashes to 0.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class KeyHolder implements Marker2 {
    private CacheEntry key;

    public KeyHolder(final CacheEntry key) {
        this.key = key;
    }

    public CacheEntry getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyHolder that = (KeyHolder) o;

        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
