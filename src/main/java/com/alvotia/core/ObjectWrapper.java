/*
 * Wraps one Metrics value, with equality and hash code delegated to it, so wrappers of equal
 * values, or of two nulls, compare equal.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ObjectWrapper implements Marker2 {
    private Metrics value;

    public ObjectWrapper(Metrics value) {
        this.value = value;
    }

    public Metrics getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        // Object.toString prints the class name and hashCode in hex, and hashCode is overridden,
        // so equal wrappers print the same text.
        return super.toString();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        ObjectWrapper that = (ObjectWrapper) object;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
