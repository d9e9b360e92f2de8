/*
 * Converts a ValuePair's two int fields to and from a JSONObject. The two keys are computed once
 * at class load, and any JSONException is rethrown as a SerializationException with the cause
 * kept.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class IntPairJson {
    private static final String KEY_FIRST = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_SECOND = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(ValuePair shared) throws SerializationException {
        try {
            final JSONObject jsonObject = new JSONObject();

            jsonObject.put(KEY_FIRST, shared.firstValue);
            jsonObject.put(KEY_SECOND, shared.secondValue);

            return jsonObject;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * Fills the given pair in place. A key that is missing or holds JSON null leaves that field
     * unchanged, while a value that cannot be read as an int throws.
     */
    public static void fromJson(ValuePair shared, JSONObject jsonObject) throws SerializationException {
        try {
            if (!jsonObject.isNull(KEY_FIRST)) {
                shared.firstValue = jsonObject.getInt(KEY_FIRST);
            }

            if (!jsonObject.isNull(KEY_SECOND)) {
                shared.secondValue = jsonObject.getInt(KEY_SECOND);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
