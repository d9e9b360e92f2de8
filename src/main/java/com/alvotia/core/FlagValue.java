/*
 * Boolean wrapper implementing Marker2 and compared by value: two instances are equal exactly when
 * their booleans match, and hashCode maps true to 1 and false to 0.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class FlagValue implements Marker2 {
    private final boolean value;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FlagValue that = (FlagValue) o;

        return value == that.value;

    }

    @Override
    public int hashCode() {
        return (value ? 1 : 0);
    }

    public FlagValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
