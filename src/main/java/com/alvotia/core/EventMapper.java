/*
 * Flattens a ConfigSnapshot3 into a new HashMap of serializable values, passing each getter's
 * result to MapUtils.putIfNotNull under its MapKeys name.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventMapper {

    public static Map<String, Serializable> toMap(ConfigSnapshot3 config) {
        Map<String, Serializable> map = new HashMap<>();

        // A null snapshot gives back an empty, mutable map rather than null, so callers need no
        // null check on the result.
        if (config != null) {
            MapUtils.putIfNotNull(map, MapKeys.name, config.getName());
            MapUtils.putIfNotNull(map, MapKeys.batchSize, config.getBatchSize());
            MapUtils.putIfNotNull(map, MapKeys.maxRetries, config.getMaxRetries());
            MapUtils.putIfNotNull(map, MapKeys.enabled, config.isEnabled());
            MapUtils.putIfNotNull(map, MapKeys.threshold, config.getThreshold());
            MapUtils.putIfNotNull(map, MapKeys.limit, config.getLimit());
            MapUtils.putIfNotNull(map, MapKeys.verbose, config.isVerbose());
            MapUtils.putIfNotNull(map, MapKeys.timeoutMs, config.getTimeoutMs());
        }

        return map;
    }
}
