/*
 * Copies ten values read from a SignalSnapshot2 (nine getFlag getters and getCount) into a new
 * HashMap, keyed by the LookupKeys constants and each passed through MapUtils.putIfNotNull. A null
 * snapshot gives an empty map rather than null, and each call returns a fresh map that the caller
 * may change.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PropertiesMapper
{
    public static Map<String, Serializable> toMap(SignalSnapshot2 io) {
        Map<String, Serializable> map = new HashMap<>();

        if (io != null) {
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_ONE, io.getFlagA());
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_TWO, io.getFlagB());
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_THREE, io.getFlagC());
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_FOUR, io.getFlagD());
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_FIVE, io.getFlagE());
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_SIX, io.getFlagF());
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_SEVEN, io.getFlagG());
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_EIGHT, io.getFlagH());
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_NINE, io.getFlagI());
            MapUtils.putIfNotNull(map, LookupKeys.LOOKUP_KEY_TEN, io.getCount());
        }

        return map;
    }
}
