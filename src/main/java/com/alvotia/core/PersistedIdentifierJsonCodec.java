/*
 * Reads and writes a PersistedIdentifier's identifier field as a one-key JSONObject, wrapping
 * JSONException in SerializationException.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class PersistedIdentifierJsonCodec {

    /**
     * The key name is computed once, when the class loads.
     */
    private static final String KEY_IDENTIFIER = StringCrypto.decryptDefault(new byte[] {
    });

    public static JSONObject toJson(PersistedIdentifier work) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // org.json's put with a null value removes the key, so a null identifier gives an
            // empty object.
            json.put(KEY_IDENTIFIER, work.identifier);
            return json;
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(PersistedIdentifier work, JSONObject json) throws SerializationException {
        try {

            // isNull is true for a missing key as well as JSON null. Either case leaves the
            // existing identifier unchanged instead of clearing it.
            if (!json.isNull(KEY_IDENTIFIER)) {
                work.identifier = json.getString(KEY_IDENTIFIER);
            }

        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
