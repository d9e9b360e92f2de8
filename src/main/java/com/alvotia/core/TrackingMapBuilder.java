/*
 * Builds a HashMap from a StringTriplet, passing its first, second and third values with fixed
 * EncodedKeys keys to MapUtils.putIfNotNull; a null triplet yields an empty map.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrackingMapBuilder {

    public static Map<String, Serializable> buildTrackingMap(StringTriplet stringTriplet) {
        final Map<String, Serializable> map = new HashMap<>();

        if (stringTriplet != null) {
            MapUtils.putIfNotNull(map, EncodedKeys.DISPLAY_ID, stringTriplet.getFirst());
            MapUtils.putIfNotNull(map, EncodedKeys.RESOLUTION, stringTriplet.getSecond());
            MapUtils.putIfNotNull(map, EncodedKeys.DENSITY_BUCKET, stringTriplet.getThird());
        }

        return map;
    }
}
