/*
 * Immutable holder for one boolean whose equality and hash depend only on that value. The
 * constructor unboxes its argument, so passing null throws NullPointerException.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class BoolHolder implements Marker2 {

    private final boolean value;

    public BoolHolder(@NonNull Boolean enabled) {
        value = enabled;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoolHolder that = (BoolHolder) o;

        return value == that.value;
    }

    @Override
    public int hashCode() {
        // true hashes to 1 and false to 0, consistent with equals.
        return value ? 1 : 0;
    }

    @Override
    @NonNull
    public String toString() {
        // Returns Object's class-name-and-hash form, not the held value.
        return super.toString();
    }
}
