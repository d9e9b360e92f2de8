/*
 * Writes a GyroscopeInfo's environment under KEY_NAME and its timestamp under KEY_VALUE, and reads
 * them back into an existing instance. JSONException is wrapped in SerializationException.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordJson {

    private static final String KEY_NAME = StringCrypto.decryptDefault(new byte[] {
    });
    private static final String KEY_VALUE = StringCrypto.decryptDefault(new byte[] {
    });

    public static JSONObject toJson(GyroscopeInfo work) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_NAME, work.environment);
            json.put(KEY_VALUE, work.timestamp);
            return json;
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(GyroscopeInfo work, JSONObject json) throws SerializationException {
        try {

            // Each key is applied only when present and non-null, so a partial object updates just
            // the fields it holds.
            if (!json.isNull(KEY_NAME)) {
                work.environment = json.getString(KEY_NAME);
            }

            if (!json.isNull(KEY_VALUE)) {
                // getLong also accepts numeric strings and truncates doubles. A non-numeric value
                // throws JSONException, which is reported as SerializationException.
                work.timestamp = json.getLong(KEY_VALUE);
            }

        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
