/*
 * Pairs a name with a header map as a Marker2 value whose equality and hash code depend on both,
 * with either one allowed to be null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Map;

public class NamedHeaders implements Marker2 {
    private String name;
    private Map<String, String> headers;

    public NamedHeaders(final String name, final Map<String, String> headers) {
        this.name = name;
        // The map is kept as passed, so a caller that later changes it also changes equals and
        // hashCode results; do not mutate it while the instance sits in a hash-based collection.
        this.headers = headers;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        final NamedHeaders that = (NamedHeaders) o;

        if (this.name != null ? !this.name.equals(that.name) : that.name != null) return false;
        return this.headers != null ? this.headers.equals(that.headers) : that.headers == null;
    }

    @Override
    public int hashCode() {
        int result = this.name != null ? this.name.hashCode() : 0;
        result = 31 * result + (this.headers != null ? this.headers.hashCode() : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns Object's default identity string, not the name or headers.
        return super.toString();
    }

    public String getName() {
        return this.name;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }
}
