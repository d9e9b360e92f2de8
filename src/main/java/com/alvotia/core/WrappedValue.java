/*
 * Wraps a single ScopedEventBus of EventBatch, created only through of. Equality needs the exact
 * same class and equal wrapped values, with two null values counting as equal. hashCode returns 0
 * for null, in step with that rule.
 */
package com.alvotia.core;

public class WrappedValue implements Marker2 {
    private ScopedEventBus<EventBatch> value;

    public ScopedEventBus<EventBatch> getValue() {
        return value;
    }

    public static WrappedValue of(final ScopedEventBus<EventBatch> value) {
        return new WrappedValue(value);
    }

    private WrappedValue(final ScopedEventBus<EventBatch> value) {
        this.value = value;
    }

    @Override
    public boolean equals(final Object thatObject) {
        if (this == thatObject) {
            return true;
        }
        if (thatObject == null || getClass() != thatObject.getClass()) {
            return false;
        }

        final WrappedValue that = (WrappedValue) thatObject;

        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
