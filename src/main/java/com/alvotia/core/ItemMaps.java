/*
 * Helpers over maps of ComparableRange items: find the smallest value, collect the values whose
 * upper bound is within a limit, and remove a list of items by their labels.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ItemMaps {

    /**
     * An empty map gives null, because Collections.min throws NoSuchElementException on an empty
     * collection; otherwise the items' natural ordering decides.
     */
    @Nullable
    public <T extends ComparableRange> T findMinItem(@NonNull Map<String, T> logicItems) {
        Collection<T> values = logicItems.values();
        if (values.isEmpty()) {
            return null;
        }
        return Collections.min(values);
    }

    public <T extends ComparableRange> List<T> filterByTimestamp(@NonNull Map<String, T> logicItems,
                                                                 long timestampLimit) {
        List<T> filteredItems = new ArrayList<>();
        for (T item : logicItems.values()) {
            // The limit is inclusive: with a limit of 100, an item whose upper is 100 is kept and
            // one at 101 is dropped.
            if (item.getUpper() <= timestampLimit) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    public <T extends ComparableRange> void removeItems(@NonNull Map<String, T> logicItems,
                                                        @NonNull List<T> items) {
        for (T item : items) {
            // A label with no entry in the map leaves the map unchanged.
            logicItems.remove(item.getLabel());
        }
    }
}
