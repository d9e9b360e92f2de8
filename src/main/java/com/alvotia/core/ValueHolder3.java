package com.alvotia.core;

/**
 * Simple mutable container holding a single value.
 */
public class ValueHolder3<T> {
    /**
     * Current value (may be null).
     */
    private T value;

    public ValueHolder3(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public ValueHolder3() {
    }

    public void clear() {
        this.value = null;
    }
}
