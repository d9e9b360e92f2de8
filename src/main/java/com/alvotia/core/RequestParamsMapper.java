package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RequestParamsMapper {

    public static Map<String, Serializable> toParamsMap(SessionMetrics metrics) {
        Map<String, Serializable> paramsMap =  new HashMap<>();

        if (metrics != null) {
            MapUtils.putIfNotNull(paramsMap, KeyNames4.PRIMARY_KEY, metrics.getStartTime());
            MapUtils.putIfNotNull(paramsMap, KeyNames4.SECONDARY_KEY, metrics.getEndTime());
            MapUtils.putIfNotNull(paramsMap, KeyNames4.TERTIARY_KEY, metrics.getDuration());
            MapUtils.putIfNotNull(paramsMap, KeyNames4.QUATERNARY_KEY, metrics.getInterval());
            MapUtils.putIfNotNull(paramsMap, KeyNames4.QUINARY_KEY, metrics.getEnabled());
        }

        return paramsMap;
    }
}
