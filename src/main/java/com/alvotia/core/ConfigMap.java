/*
 * Wraps a map of LocationRecord profiles so it can go to and from JSON and to and from a map of
 * TimestampedItem values. Both JSON directions are handed to JsonMapCodec, which reads and writes
 * the profiles field. The map constructor wraps each item in a LocationRecord, and toMap turns
 * each record back with toRecord.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigMap implements JsonSerializable
{
    public HashMap<String, LocationRecord> profiles;

    /**
     * this() leaves profiles null, so profiles holds only what JsonMapCodec.fromJson fills in.
     */
    public ConfigMap(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public ConfigMap(@NonNull Map<String, TimestampedItem> values)
    {
        profiles = new HashMap<>();

        for (Map.Entry<String, TimestampedItem> entry : values.entrySet()) {
            profiles.put(entry.getKey(), new LocationRecord(entry.getValue()));
        }
    }

    public ConfigMap() {}

    /**
     * Builds a new map on each call; a null profiles field, as after the no-argument constructor,
     * gives an empty map rather than an error.
     */
    public Map<String, TimestampedItem> toMap()
    {
        Map<String, TimestampedItem> map = new HashMap<>();

        if (profiles == null)
            return map;

        for (Map.Entry<String, LocationRecord> entry : profiles.entrySet()) {
            map.put(entry.getKey(), entry.getValue().toRecord());
        }

        return map;
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        JsonMapCodec.fromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return JsonMapCodec.toJson(this);
    }
}
