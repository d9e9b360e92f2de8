package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrackingMapBuilder {

    public static Map<String, Serializable> buildTrackingMap(StringTriplet stringTriplet) {
        final Map<String, Serializable> map = new HashMap<>();

        if (stringTriplet != null) {
            MapUtils.putIfNotNull(map, EncodedKeys.KEY_A, stringTriplet.getFirst());
            MapUtils.putIfNotNull(map, EncodedKeys.KEY_B, stringTriplet.getSecond());
            MapUtils.putIfNotNull(map, EncodedKeys.KEY_C, stringTriplet.getThird());
        }

        return map;
    }
}
