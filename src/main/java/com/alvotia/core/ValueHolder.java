/*
 * Wraps a non-null ConsentState2 as a Marker2, with equality and hash code taken from the wrapped
 * state.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ValueHolder implements Marker2 {

    @NonNull
    private final ConsentState2 value;

    public ValueHolder(@NonNull ConsentState2 state) {
        this.value = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means a subclass instance is never equal to a plain ValueHolder.
        if (o == null || getClass() != o.getClass()) return false;

        ValueHolder that = (ValueHolder) o;

        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @NonNull
    public ConsentState2 getValue() {
        return value;
    }


    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
