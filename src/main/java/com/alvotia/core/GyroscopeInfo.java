/*
 * Converts an environment reading between a TimedEntry, JSON and a key-value map. The numeric
 * environment code is stored as a name, so toProvider parses it back into a code. JSON handling is
 * delegated to RecordJson, and the no-argument constructor lets the JSON constructor start from
 * empty fields before filling them.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GyroscopeInfo implements JsonSerializable {

    public String environment;

    public long timestamp;

    public GyroscopeInfo(@NonNull TimedEntry event) {
        environment = environmentToString(event.getCode());
        timestamp = event.getTimestamp();
    }

    /**
     * Starts from the empty state via this() and then fills the fields from json, so a
     * SerializationException from RecordJson leaves construction failed.
     */
    public GyroscopeInfo(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public TimedEntry toProvider() {
        return new TimedEntry.Builder2()
            .setCode(parseEnvironment(environment))
            .setTimestamp(timestamp)
            .build();
    }

    /**
     * Only codes 1 and 2 have their own names, and any other code, including 0 and negatives, maps
     * to UNKNOWN.
     */
    public static String environmentToString(int code) {
        switch (code) {
            case 1:
                return EnvironmentNames.INDOOR;
            case 2:
                return EnvironmentNames.OUTDOOR;
            default:
                return EnvironmentNames.UNKNOWN;
        }
    }

    /**
     * Matching is exact and case sensitive: "indoor" gives 1, "outdoor" gives 2, and null,
     * "unknown", "Indoor" or any other text gives 0.
     */
    public static int parseEnvironment(String code) {
        if (code == null) {
            return 0;
        }
        switch (code) {
            case "indoor":
                return 1;
            case "outdoor":
                return 2;
            case "unknown":
            default:
                return 0;
        }
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        RecordJson.fromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return RecordJson.toJson(this);
    }

    /**
     * timestamp is always put into the map, while environment goes through MapUtils.putIfNotNull.
     */
    public Map<String, Serializable> toMap() {
        HashMap<String, Serializable> map = new HashMap<>();
        map.put(StringKeys6.secondaryKey, timestamp);
        MapUtils.putIfNotNull(map,
            StringKeys6.primaryKey,
            environment);
        return map;
    }

    public GyroscopeInfo() { }
}
