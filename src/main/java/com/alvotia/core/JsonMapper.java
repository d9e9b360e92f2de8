/*
 * Converts the three public booleans of ToggleSettings to and from a JSONObject, using keys
 * decoded once by StringCrypto when the class loads. Both directions wrap any JSONException in a
 * SerializationException that keeps the original as its cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper {
    private static final String ENABLED_KEY = StringCrypto.decryptDefault(new byte[0]);
    private static final String VERIFIED_KEY = StringCrypto.decryptDefault(new byte[0]);
    private static final String ACTIVE_KEY = StringCrypto.decryptDefault(new byte[0]);

    public static JSONObject toJson(ToggleSettings settings) throws SerializationException {
        try {
            JSONObject result = new JSONObject();
            result.put(ENABLED_KEY, settings.enabled);
            result.put(VERIFIED_KEY, settings.verified);
            result.put(ACTIVE_KEY, settings.active);
            return result;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * Updates only the fields whose key holds a non-null value, so a missing key or a JSON null
     * leaves the current field as it is. If a value cannot be read by getBoolean, the call throws,
     * the remaining keys are skipped, and fields already assigned keep their new values.
     */
    public static void populate(ToggleSettings settings, JSONObject data) throws SerializationException {
        try {
            if (!data.isNull(ENABLED_KEY)) {
                settings.enabled = data.getBoolean(ENABLED_KEY);
            }
            if (!data.isNull(VERIFIED_KEY)) {
                settings.verified = data.getBoolean(VERIFIED_KEY);
            }
            if (!data.isNull(ACTIVE_KEY)) {
                settings.active = data.getBoolean(ACTIVE_KEY);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
