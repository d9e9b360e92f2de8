/*
 * Event wrapping one CacheEntry, which may be null; equality and hash code depend only on that
 * value.
 */
package com.alvotia.core;

public class RemoteConfigEvent implements Marker2 {
    private CacheEntry value;

    public RemoteConfigEvent(CacheEntry value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Comparing classes rather than using instanceof keeps subclass instances unequal to this
        // one.
        if (other == null || getClass() != other.getClass()) return false;

        RemoteConfigEvent withValue = (RemoteConfigEvent) other;

        return value != null ? value.equals(withValue.value) : withValue.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    public CacheEntry getValue() {
        return value;
    }
}
