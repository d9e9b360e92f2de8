/*
 * Maps the session key and the start and last timestamps of a UserSessionAdapter to and from a
 * JSONObject. Keys are produced once by StringCrypto.decryptDefault. fromJson assigns a field only
 * when its key is present and non-null, so missing keys leave existing values unchanged.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserSessionAdapterJsonCodec {

    private final static String KEY_SESSION_KEY = StringCrypto.decryptDefault(new byte[]{});
    private final static String KEY_START_TIMESTAMP = StringCrypto.decryptDefault(new byte[]{});
    private final static String KEY_LAST_TIMESTAMP = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(final UserSessionAdapter d) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // A null session key leaves no entry, because put with a null value removes the key.
            json.put(KEY_SESSION_KEY, d.sessionKey);
            json.put(KEY_START_TIMESTAMP, d.startTimestamp);
            json.put(KEY_LAST_TIMESTAMP, d.lastTimestamp);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(UserSessionAdapter d, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(KEY_SESSION_KEY))
                d.sessionKey = json.getString(KEY_SESSION_KEY);
            if (!json.isNull(KEY_START_TIMESTAMP))
                d.startTimestamp = json.getLong(KEY_START_TIMESTAMP);
            if (!json.isNull(KEY_LAST_TIMESTAMP))
                d.lastTimestamp = json.getLong(KEY_LAST_TIMESTAMP);
        } catch (JSONException e) {
            // Assignments made before the failing field stay in place.
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
