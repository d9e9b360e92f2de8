/*
 * Key-value store that loads its whole map from a ParamsHolder on first use and serves reads from
 * that cache. On each write it updates the cache and passes the entire map back through setParams.
 * A map that becomes empty is stored as null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.util.HashMap;

public class PreferenceStore implements KeyValueStore {
    /**
     * Stays null until first access, and becomes null again after the last entry is removed.
     */
    @VisibleForTesting
    public HashMap<String, Serializable> cache;
    private final ParamsHolder backingStore;

    public PreferenceStore(ParamsHolder backingStore) {
        this.backingStore = backingStore;
    }

    @Nullable
    @Override
    public String getString(String key) {
        Serializable value = getValue(key);
        // A key holding another type, such as a Boolean stored by putBoolean, reads as null here.
        return value instanceof String ? (String) value : null;
    }

    @Nullable
    @Override
    public Boolean getBoolean(String key) {
        Serializable value = getValue(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    @Nullable
    @Override
    public synchronized HashMap<String, Serializable> getAll() {
        if (cache == null) {
            cache = backingStore.getParams();
        }

        // Returns a shallow copy, so callers that change the result do not change the cache.
        return cache != null ? new HashMap<String, Serializable>(cache) : null;
    }

    @Override
    public synchronized HashMap<String, Serializable> getMany(@NonNull String... keys) {
        HashMap<String, Serializable> values = new HashMap<>();
        for (String key : keys) {
            Serializable value = getValue(key);
            if (value != null) {
                values.put(key, value);
            }
        }
        return values;
    }

    @Override
    public void putString(String key, String value) {
        putValue(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        putValue(key, Boolean.valueOf(value));
    }

    @Override
    public void putMap(String key, HashMap<String, Serializable> value) {
        putValue(key, value);
    }

    @Override
    public void remove(String key) {
        putValue(key, null);
    }

    private synchronized Serializable getValue(String key) {
        if (cache == null) {
            cache = backingStore.getParams();
        }

        return cache != null ? cache.get(key) : null;
    }

    private synchronized void putValue(String key, Serializable value) {
        if (cache == null) {
            cache = backingStore.getParams();
            // A null from the backing store starts a fresh empty map so the write can still
            // proceed.
            if (cache == null) {
                cache = new HashMap<>();
            }
        }

        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }

        // Example: removing the only key leaves an empty map, which becomes null and is passed to
        // setParams as null.
        if (cache.isEmpty()) {
            cache = null;
        }

        backingStore.setParams(cache);
    }
}
