/*
 * Immutable boolean wrapper compared by exact class and value; hashCode maps true to 1 and false
 * to 0, so equal flags always hash alike.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class BooleanFlag3 implements Marker2 {

    private final boolean value;

    public BooleanFlag3(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A subclass instance never equals a base instance, because the classes must match
        // exactly.
        if (o == null || getClass() != o.getClass()) return false;

        BooleanFlag3 that = (BooleanFlag3) o;

        return value == that.value;

    }

    @Override
    public int hashCode() {
        return value ? 1 : 0;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
