/*
 * Copies the two boolean fields of a FlagsJson to and from a JSONObject, using key strings
 * decrypted once when the class loads. In both directions a JSONException is rethrown as
 * SerializationException, with the original kept as the cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlagsJsonCodec {
    private static final String LOCATION_ENABLED_KEY =
            StringCrypto.decryptDefault(new byte[] {

            });
    private static final String NETWORK_ENABLED_KEY =
            StringCrypto.decryptDefault(new byte[] {

            });

    public static JSONObject toJson(FlagsJson flagsJson) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put(LOCATION_ENABLED_KEY, flagsJson.isLocationEnabled);
            json.put(NETWORK_ENABLED_KEY, flagsJson.isNetworkEnabled);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * Updates the given object in place. A key that is absent or holds JSON null leaves the
     * existing field value as it was, so callers can pre-fill defaults. A value that is neither a
     * boolean nor a "true"/"false" string makes getBoolean throw, and that surfaces as
     * SerializationException.
     */
    public static void fromJson(FlagsJson flagsJson, JSONObject json) throws SerializationException {
        try {
            if(!json.isNull(LOCATION_ENABLED_KEY))
                flagsJson.isLocationEnabled = json.getBoolean(LOCATION_ENABLED_KEY);
            if(!json.isNull(NETWORK_ENABLED_KEY))
                flagsJson.isNetworkEnabled = json.getBoolean(NETWORK_ENABLED_KEY);
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
