/*
 * Copies a TaggedMessage's category, title, subtitle and priority into a new map, leaving out null
 * fields.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaggedMessageMapper {

    public static Map<String, Serializable> toMap(TaggedMessage message) {
        Map<String, Serializable> payload = new HashMap<>();
        // A null message gives an empty map rather than null, so callers can use the result
        // without a null check.
        if(message != null) {
            MapUtils.putIfNotNull(payload, SettingsKeys.CATEGORY, message.getCategory());
            MapUtils.putIfNotNull(payload, SettingsKeys.TITLE, message.getTitle());
            MapUtils.putIfNotNull(payload, SettingsKeys.SUBTITLE, message.getSubtitle());
            MapUtils.putIfNotNull(payload, SettingsKeys.PRIORITY, message.getPriority());
        }
        return payload;
    }
}
