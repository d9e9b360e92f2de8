package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventParamsMapper {
    public static Map<String, Serializable> toParamsMap(GeofenceData response) {
        Map<String, Serializable> map = new HashMap<>();
        map.put(StringConstants11.KEY_PRIMARY, response.getValueC());
        map.put(StringConstants11.KEY_SECONDARY, response.getValueA());
        map.put(StringConstants11.KEY_TERTIARY, response.getValueB());
        map.put(StringConstants11.KEY_QUATERNARY, response.getLabel());
        map.put(StringConstants11.KEY_QUINARY, response.getCountD());
        return map;
    }
}
