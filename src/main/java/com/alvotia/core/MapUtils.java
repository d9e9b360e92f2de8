/*
 * Null-tolerant helpers that group values into lists under a key and read typed values out of
 * loosely typed maps, returning null when the stored value has the wrong type.
 */
package com.alvotia.core;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtils {
    /**
     * Creates and stores the list on a key's first value, so later values with the same key append
     * to it.
     */
    public static <V> void addToSparseList(SparseArray<List<V>> input, int key, V value) {
        List<V> list = input.get(key);
        if (list == null) {
            list = new ArrayList<>();
            input.put(key, list);
        }
        list.add(value);
    }

    /**
     * HashMap accepts a null key, so values under null are grouped like any other key.
     */
    public static <K, V> void addToListMap(HashMap<K, List<V>> map, K key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(value);
    }

    @SuppressWarnings("unchecked")
    public static <K, V> void putIfNotNull(Map<K, V> map, K key, Object value) {
        if (key != null && value != null) {
            map.put(key, (V) value);
        }
    }

    /**
     * SparseArray keeps its keys sorted, so comparing keys and values position by position decides
     * equality; a null value matches only null.
     */
    public static <V> boolean sparseArraysEqual(SparseArray<V> first, SparseArray<V> second) {
        if (first == second) {
            return true;
        }
        if (first == null) {
            return false;
        }
        if (second == null) {
            return false;
        }

        int size = first.size();
        if (size != second.size()) {
            return false;
        }

        for (int i = 0; i < size; i++) {
            if (first.keyAt(i) != second.keyAt(i)) {
                return false;
            }

            V value = first.valueAt(i);
            if (value != null && !value.equals(second.valueAt(i))) {
                return false;
            }

            if (value == null && second.valueAt(i) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null for a null map, a missing key or a value that is not a String; getBoolean below follows
     * the same rule for Boolean.
     */
    public static <K, V> String getString(Map<K, V> map, K key) {
        if (map != null) {
            V value = map.get(key);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <K, V> List<String> getStringList(Map<K, V> map, K key) {
        if (map != null) {
            V value = map.get(key);
            if (value instanceof List) {
                List<V> valueList = ((List<V>) value);

                for (V val : valueList) {
                    if (!(val instanceof String)) {
                        return null;
                    }
                }
                return ((List<String>) valueList);
            }
        }
        return null;
    }

    public static <K, V> Boolean getBoolean(Map<K, V> map, K key) {
        if (map != null) {
            V value = map.get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        }
        return null;
    }
}
