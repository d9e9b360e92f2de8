package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Holds two ints copied from and back into a ConfigRule; JSON conversion is handed to
 * SnapshotJsonCodec.
 */
public class LocationSnapshot implements JsonSerializable {
    public int first;
    public int second;

    @Override
    public JSONObject toJson() throws SerializationException {
        return LocationSnapshotJsonCodec.toJson(this);
    }

    public LocationSnapshot() {
    }

    public LocationSnapshot(@NonNull ConfigRule cell) {
        first = cell.getFirst();
        second = cell.getSecond();
    }

    /**
     * Runs the no-arg constructor first so fields start at zero before fromJson fills them.
     */
    public LocationSnapshot(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        LocationSnapshotJsonCodec.fromJson(this, json);
    }

    /**
     * Builds a new ConfigRule each call, so changing the result does not change this snapshot.
     */
    public ConfigRule toSnapshot() {
        return new ConfigRule(first, second);
    }
}
