/*
 * Builds a map of a StatusInfo's code, message and detail under StatusInfoKeys names, each passed
 * through MapUtils.putIfNotNull. A null StatusInfo yields an empty, still mutable HashMap.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SettingsMapBuilder {

    public static Map<String, Serializable> toMap(final StatusInfo obj) {
        final Map<String, Serializable> jsonObject = new HashMap<>();

        if (obj != null) {
            MapUtils.putIfNotNull(
                jsonObject, StatusInfoKeys.codeKey, obj.getCode()
            );
            MapUtils.putIfNotNull(
                jsonObject, StatusInfoKeys.messageKey, obj.getMessage()
            );
            MapUtils.putIfNotNull(
                jsonObject, StatusInfoKeys.detailKey, obj.getDetail()
            );

        }

        return jsonObject;
    }

}
