package com.alvotia.core;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts the figures of a metrics report under their keys; null metrics give an empty map.
 */
public final class PayloadMapper {
    private static final String NAME_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String SESSION_COUNT_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String COUNT_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String START_TIME_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String END_TIME_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String DURATION_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String TOTAL_BYTES_KEY = StringDecoder.decryptDefault(new byte[]{});

    private PayloadMapper() {
    }

    public static Map<String, Serializable> buildReport(@Nullable Metrics metrics) {
        Map<String, Serializable> map = new HashMap<>();
        if (metrics != null) {
            MapUtils.putIfNotNull(map, NAME_KEY, (Serializable) metrics.getName());
            map.put(SESSION_COUNT_KEY, metrics.getSessionCount());
            map.put(COUNT_KEY, metrics.getCount());
            map.put(START_TIME_KEY, metrics.getStartTime());
            map.put(END_TIME_KEY, metrics.getEndTime());
            map.put(DURATION_KEY, metrics.getDuration());
            map.put(TOTAL_BYTES_KEY, metrics.getTotalBytes());
        }
        return map;
    }
}
