package com.alvotia.core;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Puts the two values of a string pair under their keys; a null pair gives an empty map.
 */
public final class SensorDataMapper {
    private static final String FIRST_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String SECOND_KEY = StringDecoder.decryptDefault(new byte[]{});

    private SensorDataMapper() {
    }

    public static Map<String, Serializable> toMap(@Nullable StringPair pair) {
        Map<String, Serializable> map = new HashMap<>();
        if (pair != null) {
            MapUtils.putIfNotNull(map, FIRST_KEY, (Serializable) pair.getKey());
            MapUtils.putIfNotNull(map, SECOND_KEY, (Serializable) pair.getValue());
        }
        return map;
    }
}
