/*
 * Wraps a possibly null Integer as a Marker2 value with value-based equality and hash code.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class IntValue2 implements Marker2 {

    public Integer getValue() {
        return value;
    }

    private final Integer value;

    public IntValue2(Integer value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IntValue2 intValue = (IntValue2) o;

        // Two wrappers of null are equal, and both hash to 0 below, so equals and hashCode stay
        // consistent.
        return value != null ? value.equals(intValue.value) : intValue.value == null;

    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints Object's identity form, not the wrapped value.
        return super.toString();
    }
}
