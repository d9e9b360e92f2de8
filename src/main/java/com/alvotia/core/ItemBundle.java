/*
 * Holds a list of EventRecord items together with an optional Callback4 value, and compares
 * bundles by value: two bundles are equal when their lists are equal and their extras are equal or
 * both null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ItemBundle {

    @NonNull
    private final List<EventRecord> items;
    private final Callback4 extras;

    @NonNull
    public List<EventRecord> getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemBundle that = (ItemBundle) o;
        if (!items.equals(that.items)) {
            return false;
        }
        return extras != null ? extras.equals(that.extras) : that.extras == null;
    }

    @Override
    public int hashCode() {
        int result = items.hashCode();
        // Uses the usual 31-multiplier combination, with null extras contributing 0, so equal
        // bundles get equal hash codes.
        result = 31 * result + (extras != null ? extras.hashCode() : 0);
        return result;
    }

    public Callback4 getExtras() {
        return extras;
    }

    @NonNull
    @Override
    public String toString() {
        // Falls back to Object's identity-based form, so the items and extras do not appear in the
        // text.
        return super.toString();
    }

    public ItemBundle(@NonNull final List<EventRecord> items,
                      final Callback4 extras) {
        // Copies the caller's list, so later changes to that list don't reach this bundle;
        // getItems returns this internal copy itself.
        this.items = new ArrayList<>(items);
        this.extras = extras;
    }
}
