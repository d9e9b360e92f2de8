/*
 * Flattens a SignalSet into a string-keyed map of Serializable values, returning an empty map for
 * null input.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParamsMapper {
    public static Map<String, Serializable> buildParams(SignalSet br) {
        Map<String, Serializable> params = new HashMap<>();
        if (br != null) {
            if (br.getFirstList() != null) {
                // Copies each list into a new ArrayList, so the map holds a Serializable snapshot
                // apart from the source list; a null list leaves its key absent.
                params.put(JsonKeys.KEY_0, new ArrayList(br.getFirstList()));
            }
            if (br.getSecondList() != null) {
                params.put(JsonKeys.KEY_1, new ArrayList(br.getSecondList()));
            }
            if (br.getThirdList() != null) {
                params.put(JsonKeys.KEY_2, new ArrayList(br.getThirdList()));
            }
            if (br.getFourthList() != null) {
                params.put(JsonKeys.KEY_3, new ArrayList(br.getFourthList()));
            }
            // The scalars go through putIfNotNull, so a null label, count or score is also left
            // out of the map.
            MapUtils.putIfNotNull(params, JsonKeys.KEY_4, (Object) br.getLabel());
            MapUtils.putIfNotNull(params, JsonKeys.KEY_5, (Object) br.getCount());
            MapUtils.putIfNotNull(params, JsonKeys.KEY_6, (Object) br.getScore());
        }
        return params;
    }
}
