/*
 * Converts a SignalEvent to and from JSON using four field names that are decrypted once at class
 * load. toJson writes the token, score and sessionId, and nests the config object only when it is
 * present. fromJson sets each field only when its key holds a non-null value and leaves the others
 * as they were. Any JSONException is rethrown as a SerializationException that keeps the original
 * as its cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignalEventJsonCodec {

    private static final String KEY_ONE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_TWO = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_THREE =
            StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_FOUR =
            StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(final SignalEvent sigEvent) throws
            SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_ONE, sigEvent.token);
            // JSONObject.put rejects a NaN or infinite score with a JSONException, which is
            // rethrown below as a SerializationException.
            json.put(KEY_TWO, sigEvent.score);
            json.put(KEY_THREE, sigEvent.sessionId);

            if (sigEvent.config != null) {
                json.put(KEY_FOUR, sigEvent.config.toJson());
            }

            return json;
        } catch (JSONException jsonException) {
            throw new SerializationException("Failed to parse json: " + jsonException
                    .getMessage(), jsonException);
        }
    }

    public static void fromJson(
            final SignalEvent sigEvent,
            final JSONObject json
    ) throws SerializationException {
        try {
            // isNull is true for both a missing key and a JSON null, so absent fields keep the
            // event's existing values.
            if (!json.isNull(KEY_ONE)) {
                sigEvent.token = json.getString(KEY_ONE);
            }
            if (!json.isNull(KEY_TWO)) {
                sigEvent.score = json.getDouble(KEY_TWO);
            }
            if (!json.isNull(KEY_THREE)) {
                sigEvent.sessionId = json.getString(KEY_THREE);
            }
            if (!json.isNull(KEY_FOUR)) {
                // A new EventSnapshot replaces any existing config and is then filled from the
                // nested object.
                sigEvent.config = new EventSnapshot();
                sigEvent.config.fromJson(json.getJSONObject(KEY_FOUR));
            }

        } catch (JSONException jsonException) {
            throw new SerializationException("Failed to parse json: " + jsonException
                    .getMessage(), jsonException);
        }
    }

}
