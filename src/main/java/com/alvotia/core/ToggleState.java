/*
 * Pairs a fixed ScopedEventBus with a tri-state cached Boolean and a pending flag. The constructor
 * and reset both set these to null and false.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ToggleState {

    private final ScopedEventBus source;

    /**
     * Null means nothing cached yet, which is distinct from a cached false.
     */
    private Boolean cachedValue;

    private boolean pending;

    public Boolean getCachedValue() {
        return cachedValue;
    }

    public void setCachedValue(Boolean cachedValue) {
        this.cachedValue = cachedValue;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void reset() {
        this.cachedValue = null;
        this.pending = false;
    }

    public ToggleState(@NonNull ScopedEventBus source) {
        this.source = source;
        this.cachedValue = null;
        this.pending = false;
    }

    public ScopedEventBus getSource() {
        return source;
    }

    public boolean isPending() {
        return pending;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Equality includes the mutable cachedValue and pending, and hashCode likewise changes
     * whenever either of them changes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        ToggleState that = (ToggleState) o;

        if (pending != that.pending) { return false; }
        if (source != null ? !source.equals(that.source)
                : that.source != null) { return false; }
        return cachedValue != null ? cachedValue.equals(that.cachedValue)
                : that.cachedValue == null;
    }

    @Override
    public int hashCode() {
        int result = (source != null ? source.hashCode() : 0);
        result = 31 * result + (cachedValue != null ? cachedValue.hashCode() : 0);
        result = 31 * result + (pending ? 1 : 0);

        return result;
    }
}
