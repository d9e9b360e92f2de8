package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Marker implementation that wraps a single scoped event bus.
 */
public class EventHolder implements Marker2 {
    private ScopedEventBus<TimedEvents> value;

    /**
     * @return the wrapped value.
     */
    public ScopedEventBus<TimedEvents> getValue() {
        return value;
    }

    /**
     * Creates a new EventHolder.
     *
     * @param debugEvent the value to wrap.
     * @return the new EventHolder.
     */
    public static EventHolder of(ScopedEventBus<TimedEvents> debugEvent) {
        return new EventHolder(debugEvent);
    }

    private EventHolder(ScopedEventBus<TimedEvents> auditEntry) {
        this.value = auditEntry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventHolder that = (EventHolder) o;

        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
