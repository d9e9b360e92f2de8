package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PairMapper {
    /**
     * A null pair, or null parts, give an empty or partial map rather than an error.
     */
    public static Map<String, Serializable> toMap(KeyValuePair keyValuePair) {
        Map<String, Serializable> hashMap = new HashMap<>();
        if (keyValuePair != null) {
            MapUtils.putIfNotNull(hashMap, ParamKeys.keyKey, keyValuePair.getKey());
            MapUtils.putIfNotNull(hashMap, ParamKeys.valueKey, keyValuePair.getValue());
        }
        return hashMap;
    }
}
