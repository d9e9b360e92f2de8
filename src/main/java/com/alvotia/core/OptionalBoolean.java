/*
 * Wraps a Boolean that may be null, so that absence can be told apart from false. Equality and the
 * hash follow the wrapped value, with null equal only to null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class OptionalBoolean {
    private final Boolean value;

    public OptionalBoolean(Boolean value) {
        this.value = value;
    }

    public boolean booleanValueOrFalse() {
        // Absent reads as false, so isPresent is the way to tell an unset value from an explicit
        // false.
        return (value != null) ? value : false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OptionalBoolean that = (OptionalBoolean) o;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    public boolean isPresent() {
        return value != null;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
