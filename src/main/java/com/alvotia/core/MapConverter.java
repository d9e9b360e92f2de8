/*
 * Converts NamedValue items into key/value maps, one map per non-null item, keyed by
 * NamedValueKeys constants.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapConverter {
    public static ArrayList<Map<String, Serializable>> toMaps(List<NamedValue> list) {

        // A null list gives null rather than an empty list. Null elements are skipped, so [a,
        // null, b] gives two maps.
        if (list == null)
        {
            return null;
        }

        ArrayList<Map<String, Serializable>> result = new ArrayList<>();

        for (final NamedValue item : list) {
            if (item != null) {
                result.add(toMap(item));
            }
        }

        return result;
    }

    private static Map<String, Serializable> toMap(NamedValue item) {

        // Never true when called from toMaps, which drops nulls first.
        if (item == null)
        {
            return null;
        }

        Map<String, Serializable> result = new HashMap<>();

        MapUtils.putIfNotNull(result, NamedValueKeys.key, item.getKey());
        MapUtils.putIfNotNull(result, NamedValueKeys.value, item.getValue());

        return result;
    }
}
