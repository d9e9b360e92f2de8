package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventParamsMapper {
    public static Map<String, Serializable> toParamsMap(GeofenceData response) {
        Map<String, Serializable> map = new HashMap<>();
        map.put(StringConstants11.KEY_PRIMARY, response.getRadius());
        map.put(StringConstants11.KEY_SECONDARY, response.getLatitude());
        map.put(StringConstants11.KEY_TERTIARY, response.getLongitude());
        map.put(StringConstants11.KEY_QUATERNARY, response.getLabel());
        map.put(StringConstants11.KEY_QUINARY, response.getLoiteringDelay());
        return map;
    }
}
