package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventParamsMapper {
    public static Map<String, Serializable> toParamsMap(GeofenceData response) {
        Map<String, Serializable> map = new HashMap<>();
        map.put(StringConstants11.RADIUS, response.getRadius());
        map.put(StringConstants11.LATITUDE, response.getLatitude());
        map.put(StringConstants11.LONGITUDE, response.getLongitude());
        map.put(StringConstants11.LABEL, response.getLabel());
        map.put(StringConstants11.LOITERING_DELAY, response.getLoiteringDelay());
        return map;
    }
}
