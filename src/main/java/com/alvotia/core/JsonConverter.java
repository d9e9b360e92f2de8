/*
 * Converts StateFlags to and from JSON or a map by copying its four values into public fields,
 * which StateJsonCodec reads and writes. Static helpers build a short-lived converter: from a
 * snapshot for toJson and toMap, or from a JSONObject for parseSnapshot. parseSnapshot fills the
 * fields through fromJson and then builds a new StateFlags from them.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonConverter implements JsonSerializable {

    public boolean enabledFlag;
    public boolean activeFlag;
    public boolean trackedFlag;
    public int level;

    /**
     * Field names differ from the getters that fill them: enabledFlag takes isActive, and
     * activeFlag takes isEnabled.
     */
    private JsonConverter(@NonNull StateFlags snapshot) {
        enabledFlag = snapshot.isActive();
        activeFlag = snapshot.isEnabled();
        trackedFlag = snapshot.isTrusted();
        level = snapshot.getPriority();
    }

    public static StateFlags parseSnapshot(JSONObject jsonObject) throws SerializationException {
        return new JsonConverter(jsonObject).buildSnapshot();
    }

    /**
     * Arguments go in the order level, activeFlag, trackedFlag, enabledFlag. That order must match
     * the StateFlags constructor for a parsed snapshot to carry the values read from JSON.
     */
    private StateFlags buildSnapshot() {
        return new StateFlags(
                level,
                activeFlag,
                trackedFlag,
                enabledFlag
        );
    }

    public JsonConverter() {}

    /**
     * A SerializationException thrown by fromJson ends the call before any snapshot is built.
     */
    private JsonConverter(@NonNull JSONObject jsonObject) throws SerializationException {
        this();
        fromJson(jsonObject);
    }

    /**
     * Keys come from EncodedStrings, and the booleans and the int are boxed as Serializable
     * values.
     */
    private Map<String, Serializable> buildMap() {
        Map<String, Serializable> map = new HashMap<>();
        map.put(EncodedStrings.ENABLED_FLAG_KEY, enabledFlag);
        map.put(EncodedStrings.ACTIVE_FLAG_KEY, activeFlag);
        map.put(EncodedStrings.TRACKED_FLAG_KEY, trackedFlag);
        map.put(EncodedStrings.LEVEL_KEY, level);
        return map;
    }

    public static JSONObject toJson(@NonNull StateFlags snapshot) throws SerializationException {
        return new JsonConverter(snapshot).toJson();
    }

    public static Map<String, Serializable> toMap(@NonNull StateFlags snapshot) {
        return new JsonConverter(snapshot).buildMap();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws SerializationException {
        StateJsonCodec.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return StateJsonCodec.toJson(this);
    }
}
