package com.alvotia.core;

import java.util.Collection;

public class CollectionUtils {

    /**
     * Checks if element is not null and then add to collection.
     *
     * @param collection
     *         a Collection to the element be added.
     * @param element
     *         a element that will be added on the Collection.
     * @param <T>
     *         the class of the element that will added to the collection.
     * @return true if this collection changed as a result of the call otherwise false.
     */
    public static <T> boolean addIfNotNull(
        final Collection<T> collection,
        final T element
    ) {
        boolean changed = false;
        if (element != null) {
            changed = collection.add(element);
        }

        return changed;
    }
}
