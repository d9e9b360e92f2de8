package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a session record into a JSON string and back.
 */
public final class SessionSerializer {

    private SessionSerializer() {
    }

    public static String toJson(@NonNull SeenRecord record) throws SerializationException {
        return new UserSessionAdapter(record).toJson().toString();
    }

    public static SeenRecord fromJson(@NonNull String json) throws SerializationException {
        try {
            UserSessionAdapter adapter = new UserSessionAdapter();
            adapter.fromJson(new JSONObject(json));
            return adapter.toRecord();
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
