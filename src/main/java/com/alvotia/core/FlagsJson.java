package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FlagsJson implements JsonSerializable {

    public boolean isLocationEnabled;
    public boolean isNetworkEnabled;

    public static FlagPair fromJson4(JSONObject json) throws SerializationException {
        return new FlagsJson(json).toFlags();
    }

    private FlagPair toFlags() {
        return new FlagPair(isLocationEnabled, isNetworkEnabled);
    }

    private FlagsJson(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    private Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        map.put(FlagsJsonKeys.LOCATION_ENABLED_KEY, isLocationEnabled);
        map.put(FlagsJsonKeys.NETWORK_ENABLED_KEY, isNetworkEnabled);
        return map;
    }

    public FlagsJson() {
    }

    private FlagsJson(@NonNull FlagPair flags) {
        isLocationEnabled = flags.getPrimary();
        isNetworkEnabled = flags.getSecondary();
    }

    public static JSONObject toJson(@NonNull FlagPair flags) throws SerializationException {
        return new FlagsJson(flags).toJson();
    }

    public static Map<String, Serializable> toMap(@NonNull FlagPair flags) {
        return new FlagsJson(flags).toMap();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return FlagsJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        FlagsJsonCodec.fromJson(this, json);
    }
}
