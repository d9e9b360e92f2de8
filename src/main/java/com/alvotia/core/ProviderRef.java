/*
 * Pairs an event bus source with a kind flag: 1 from forPrimary and 0 from forSecondary. The
 * private constructor makes these two factories the only way to create one. Equality and hashing
 * use both fields, so the same source under different kinds gives unequal refs.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class ProviderRef implements Marker2 {
    private final ScopedEventBus<RequestOptions> source;
    private final int kind;

    public static ProviderRef forPrimary(ScopedEventBus<RequestOptions> source) {
        return new ProviderRef(source, 1);
    }

    public static ProviderRef forSecondary(ScopedEventBus<RequestOptions> source) {
        return new ProviderRef(source, 0);
    }

    public ScopedEventBus<RequestOptions> getSource() {
        return source;
    }

    public int getKind() {
        return kind;
    }

    private ProviderRef(ScopedEventBus<RequestOptions> source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProviderRef pair = (ProviderRef) o;

        if (kind != pair.kind) return false;

        return source != null ? source.equals(pair.source) : pair.source == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier mix, and a null source adds 0, so forPrimary(null) hashes
        // to 1 and forSecondary(null) to 0.
        int result = source != null ? source.hashCode() : 0;
        result = 31 * result + kind;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
