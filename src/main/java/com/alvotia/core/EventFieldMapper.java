/*
 * Flattens an HttpRequestOutcome into a string-keyed map of serializable values under the key
 * constants of KeyConstants5. The timestamp is always written, and every other field goes through
 * putIfPresent, which leaves out null values so that absent data simply has no key.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventFieldMapper {

    public static Map<String, Serializable> toFieldMap(HttpRequestOutcome event) {
        Map<String, Serializable> fields = new HashMap<>();

        // Written without a null check, so the timestamp key is present even when the value is
        // null, unlike every field below.
        fields.put(KeyConstants5.KEY_1, event.getTimestamp());

        putIfPresent(fields, KeyConstants5.KEY_2, event.getPayloadText());
        putIfPresent(fields, KeyConstants5.KEY_4, event.getSessionId());
        putIfPresent(fields, KeyConstants5.KEY_5, event.getPayloadSize());
        putIfPresent(fields, KeyConstants5.KEY_6, event.getNetworkType());
        putIfPresent(fields, KeyConstants5.KEY_10, event.hasCarrier());
        putIfPresent(fields, KeyConstants5.KEY_11, event.getCarrierName());
        putIfPresent(fields, KeyConstants5.KEY_3, event.getSignalStrength());
        putIfPresent(fields, KeyConstants5.KEY_9, event.getPackageName());
        putIfPresent(fields, KeyConstants5.KEY_7, event.getAppId());
        putIfPresent(fields, KeyConstants5.KEY_8, event.getNetworkName());
        putIfPresent(fields, KeyConstants5.KEY_12, event.isNetworkActive());

        return fields;
    }

    /**
     * Skips the pair when either the key or the value is null, so a field that is absent never
     * reaches the map as a null entry.
     */
    private static void putIfPresent(Map<String, Serializable> map, String key, Serializable value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

}
