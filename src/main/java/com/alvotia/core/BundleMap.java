package com.alvotia.core;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A simple key-value map with support to initialize itself from Bundle or
 * PersistableBundle instances.
 */
public class BundleMap {


    @NonNull
    private final Map<String, Object> map;

    public Object get(String key) {
        return this.map.get(key);
    }

    /**
     * Constructs from a Bundle.
     *
     * @param bundle the bundle.
     */
    public BundleMap(@NonNull Bundle bundle) {
        this();
        copyFrom(bundle);
    }

    private void copyFrom(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, value);
        }
    }

    @NonNull
    public Map<String, Object> getMap() {
        return this.map;
    }

    /**
     * Constructs from an explicit Map.
     *
     * @param map the map.
     */
    public BundleMap(@NonNull Map<String, Object> map) {
        this.map = new HashMap<>(map);
    }

    public BundleMap() {
        this.map = new HashMap<>();
    }

    /**
     * Constructs from a PersistableBundle (API 26+).
     *
     * @param bundle the persistable bundle.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public BundleMap(@NonNull PersistableBundle bundle) {
        this();
        copyFrom(bundle);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private void copyFrom(BaseBundle persistableBundle) {
        for (String key : persistableBundle.keySet()) {
            Object value = persistableBundle.get(key);
            map.put(key, value);
        }
    }

    /**
     * @return the Set of keys in the map.
     */
    public Set<String> keySet() {
        return this.map.keySet();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BundleMap loadingMap = (BundleMap) o;
        return this.map.equals(loadingMap.map);

    }

    @Override
    public int hashCode() {
        return this.map.hashCode();
    }

    /**
     * @return a Java String
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public int size() {
        return map.size();
    }
}
