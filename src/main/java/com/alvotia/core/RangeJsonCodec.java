/*
 * Copies three fields of a SensorSnapshot to and from a JSONObject under three fixed keys. Any
 * JSONException is rethrown as a SerializationException that keeps the original as its cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class RangeJsonCodec {
    private static final String keyFirst = StringCrypto.decryptDefault(new byte[] {});
    private static final String keySecond = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyThird = StringCrypto.decryptDefault(new byte[] {});

    public static JSONObject toJson(SensorSnapshot bounds) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put rejects NaN or infinite numbers with a JSONException, which surfaces
            // here as a SerializationException.
            json.put(keyFirst, bounds.confidence);
            json.put(keySecond, bounds.ratio);
            json.put(keyThird, bounds.distance);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * Only keys that are present with non-null values overwrite the snapshot, so other fields keep
     * their current values. Confidence and ratio are narrowed from double to float.
     */
    public static void fromJson(SensorSnapshot bounds, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(keyFirst)) {
                bounds.confidence = (float) json.getDouble(keyFirst);
            }
            if (!json.isNull(keySecond)) {
                bounds.ratio = (float) json.getDouble(keySecond);
            }
            if (!json.isNull(keyThird)) {
                bounds.distance = json.getDouble(keyThird);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
