/*
 * Converts TimeRange2 to and from JSONObject under three keys: an optional nested window object
 * and two long fields. Any JSONException is rethrown as a SerializationException with the original
 * exception as its cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper2 {

    private static final String NESTED_KEY = StringCrypto.decryptDefault(new byte[]{});

    private static final String LONG_KEY_A = StringCrypto.decryptDefault(new byte[]{});

    private static final String LONG_KEY_B = StringCrypto.decryptDefault(new byte[]{});

    /**
     * Both long fields are always written, even if they were never assigned.
     */
    public static JSONObject toJson(TimeRange2 object) throws SerializationException {
        try {
            JSONObject json = new JSONObject();

            // A null window is left out entirely, so on reading the key is absent.
            if (object.window != null) {
                json.put(NESTED_KEY, object.window.toJson());
            }

            json.put(LONG_KEY_A, object.startMillis);
            json.put(LONG_KEY_B, object.endMillis);

            return json;
        } catch (JSONException e) {
            throw new SerializationException(
                    "Failed to parse json: " + e.getMessage(),
                    e
            );
        }
    }

    /**
     * Updates the given object in place; a key that is missing or JSON null leaves its field as it
     * was.
     */
    public static void fromJson(TimeRange2 object,
                                JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(NESTED_KEY)) {
                // A new SnapshotRecord replaces any existing window before its fromJson fills it.
                object.window = new SnapshotRecord();
                object.window.fromJson(json.getJSONObject(NESTED_KEY));
            }

            if (!json.isNull(LONG_KEY_A)) {
                object.startMillis = json.getLong(LONG_KEY_A);
            }

            if (!json.isNull(LONG_KEY_B)) {
                object.endMillis = json.getLong(LONG_KEY_B);
            }
        } catch (JSONException e) {
            throw new SerializationException(
                    "Failed to parse json: " + e.getMessage(),
                    e
            );
        }
    }
}
