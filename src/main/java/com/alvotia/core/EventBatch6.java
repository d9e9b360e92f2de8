/*
 * Wraps a ScopedEventBus of LocationBatch items as a Marker2 value, created only through of(). Its
 * equality and hash code depend solely on the wrapped bus, so two batches over equal buses compare
 * equal.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class EventBatch6 implements Marker2 {

    public ScopedEventBus<LocationBatch> getItems() {
        return items;
    }

    public static EventBatch6 of(ScopedEventBus<LocationBatch> items) {
        return new EventBatch6(items);
    }

    private ScopedEventBus<LocationBatch> items;

    private EventBatch6(ScopedEventBus<LocationBatch> items) {
        this.items = items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventBatch6 that = (EventBatch6) o;

        // The comparison is null-safe, so two batches that both wrap null are equal, which matches
        // the hash of 0 below.
        return items != null ? items.equals(that.items) : that.items == null;

    }

    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        // This keeps Object's identity form and does not describe the items.
        return super.toString();
    }
}
