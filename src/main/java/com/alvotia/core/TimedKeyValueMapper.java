/*
 * Converts a list of TimedKeyValue items into a list of string-keyed maps holding each item's key,
 * value, first-seen and last-seen entries.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimedKeyValueMapper {
    public static ArrayList<Map<String, Serializable>> toMapList(List<TimedKeyValue> periods) {
        // A null list yields null rather than an empty list. Null elements are skipped, so the
        // result can be shorter than the input.
        if (periods == null) {
            return null;
        }
        ArrayList<Map<String, Serializable>> result = new ArrayList();
        Iterator it = periods.iterator();
        while (it.hasNext()) {
            TimedKeyValue xv = (TimedKeyValue) it.next();
            if (xv != null) {
                result.add(toMap(xv));
            }
        }
        return result;
    }

    private static Map<String, Serializable> toMap(TimedKeyValue xv) {
        if (xv == null) {
            return null;
        }
        // Each item gets its own new HashMap, filled under the names from TimedKeyValueKeys.
        Map<String, Serializable> time = new HashMap();
        MapUtils.putIfNotNull(time, TimedKeyValueKeys.key, xv.getKey());
        MapUtils.putIfNotNull(time, TimedKeyValueKeys.value, xv.getValue());
        MapUtils.putIfNotNull(time, TimedKeyValueKeys.firstSeen, xv.getFirstSeen());
        MapUtils.putIfNotNull(time, TimedKeyValueKeys.lastSeen, xv.getLastSeen());
        return time;
    }
}
