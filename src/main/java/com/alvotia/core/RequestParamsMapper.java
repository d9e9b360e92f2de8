/*
 * Turns SessionMetrics into a map of request parameters keyed by SessionMetricsKeys.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RequestParamsMapper {

    public static Map<String, Serializable> toParamsMap(SessionMetrics metrics) {
        Map<String, Serializable> paramsMap =  new HashMap<>();

        // A null metrics yields an empty mutable map; otherwise the five values go through
        // MapUtils.putIfNotNull under their own keys.
        if (metrics != null) {
            MapUtils.putIfNotNull(paramsMap, SessionMetricsKeys.START_TIME_KEY, metrics.getStartTime());
            MapUtils.putIfNotNull(paramsMap, SessionMetricsKeys.END_TIME_KEY, metrics.getEndTime());
            MapUtils.putIfNotNull(paramsMap, SessionMetricsKeys.DURATION_KEY, metrics.getDuration());
            MapUtils.putIfNotNull(paramsMap, SessionMetricsKeys.INTERVAL_KEY, metrics.getInterval());
            MapUtils.putIfNotNull(paramsMap, SessionMetricsKeys.ENABLED_KEY, metrics.getEnabled());
        }

        return paramsMap;
    }
}
