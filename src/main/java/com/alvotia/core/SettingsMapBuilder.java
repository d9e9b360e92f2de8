package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SettingsMapBuilder {

    public static Map<String, Serializable> toMap(final StatusInfo obj) {
        final Map<String, Serializable> jsonObject = new HashMap<>();

        if (obj != null) {
            MapUtils.putIfNotNull(
                jsonObject, StringConstants9.keyOne, obj.getCode()
            );
            MapUtils.putIfNotNull(
                jsonObject, StringConstants9.keyTwo, obj.getMessage()
            );
            MapUtils.putIfNotNull(
                jsonObject, StringConstants9.keyThree, obj.getDetail()
            );

        }

        return jsonObject;
    }

}
