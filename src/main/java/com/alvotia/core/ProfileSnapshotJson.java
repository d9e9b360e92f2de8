package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileSnapshotJson {

    private static final String FLAG_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String VALUE_KEY_A = StringCrypto.decryptDefault(new byte[]{});
    private static final String VALUE_KEY_B = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(ProfileSnapshot rule) throws SerializationException {
        try {
            final JSONObject output = new JSONObject();

            output.put(FLAG_KEY, rule.enabled);
            output.put(VALUE_KEY_A, rule.score);
            output.put(VALUE_KEY_B, rule.ratio);

            return output;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ProfileSnapshot rule, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(FLAG_KEY)) {
                rule.enabled = json.getBoolean(FLAG_KEY);
            }

            if (!json.isNull(VALUE_KEY_A)) {
                rule.score = json.getDouble(VALUE_KEY_A);
            }

            if (!json.isNull(VALUE_KEY_B)) {
                rule.ratio = json.getDouble(VALUE_KEY_B);
            }

        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
