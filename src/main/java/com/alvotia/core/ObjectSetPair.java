/*
 * Pairs a required base set of cache entries with an optional set of added entries. unionSet
 * merges the two into a new set, while the getters hand out the stored sets themselves. equals and
 * hashCode compare both sets by content.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public class ObjectSetPair {
    /**
     * May be null when passed to the two-argument constructor; the one-argument constructor puts
     * an empty HashSet here instead.
     */
    private final Set<CacheEntry> addedSet;
    private final Set<CacheEntry> baseSet;


    /**
     * Starts with a new, empty added set, so getAddedSet returns a non-null set for objects built
     * here.
     */
    public ObjectSetPair(@NonNull Set<CacheEntry> baseSet) {
        this(new HashSet<CacheEntry>(), baseSet);
    }

    public ObjectSetPair(
            @Nullable Set<CacheEntry> addedSet,
            @NonNull Set<CacheEntry> baseSet
    ) {
        this.addedSet = addedSet;
        this.baseSet = baseSet;
    }

    public Set<CacheEntry> getBaseSet() {
        return baseSet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ObjectSetPair that = (ObjectSetPair) o;

        // A null added set and an empty one are not equal here, although both give 0 to hashCode.
        if (addedSet != null ? !addedSet.equals(that.addedSet) : that.addedSet != null)
            return false;
        return baseSet != null ? baseSet.equals(that.baseSet) : that.baseSet == null;
    }

    @Override
    public int hashCode() {
        int result = addedSet != null ? addedSet.hashCode() : 0;
        result = 31 * result + (baseSet != null ? baseSet.hashCode() : 0);
        return result;
    }

    /**
     * Copies the base set before adding the added entries, so neither stored set changes; for
     * example, base {a, b} and added {b, c} give a new set {a, b, c}.
     */
    public Set<CacheEntry> unionSet() {
        Set<CacheEntry> result = new HashSet<CacheEntry>(baseSet);
        if (addedSet != null) {
            result.addAll(addedSet);
        }

        return result;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    public Set<CacheEntry> getAddedSet() {
        return addedSet;
    }
}
