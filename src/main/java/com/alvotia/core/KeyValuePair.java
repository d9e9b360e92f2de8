/*
 * Holds a string key and an Integer value; equality and hashing both use the two fields, and
 * either field may be null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Immutable pair of string key and optional integer value.
 */
public class KeyValuePair {
    private final String key;
    private final Integer value;

    public KeyValuePair(String key, Integer value) {
        this.key = key;
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyValuePair that = (KeyValuePair) o;

        // Two null keys count as equal, but a null key never equals a non-null one.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        // A null field adds 0 to the hash, so key null and value 5 gives 31 * 0 + 5 = 5.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public String getKey() {
        return key;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
