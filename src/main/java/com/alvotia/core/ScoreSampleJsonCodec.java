/*
 * Writes a ScoreSample's count, delay and confidence into a JSONObject under three keys produced
 * by StringCrypto.decryptDefault at class load, and reads them back. Reading skips keys that are
 * absent or JSON null and leaves those model fields as they were. Any JSONException in either
 * direction is rethrown as SerializationException with the cause attached.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreSampleJsonCodec {
    /**
     * The same key strings serve both writing and reading, so a sample round-trips through toJson
     * and fromJson.
     */
    private final static String intKey = StringCrypto.decryptDefault(new byte[]{});
    private final static String firstDoubleKey = StringCrypto.decryptDefault(new byte[]{});
    private final static String secondDoubleKey = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(ScoreSample sample) throws SerializationException {
        try {
            JSONObject result = new JSONObject();
            result.put(intKey, sample.sampleCount);
            result.put(firstDoubleKey, sample.delay);
            result.put(secondDoubleKey, sample.confidence);
            return result;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ScoreSample model, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(intKey)) {
                model.sampleCount = json.getInt(intKey);
            }
            if (!json.isNull(firstDoubleKey)) {
                model.delay = json.getDouble(firstDoubleKey);
            }
            if (!json.isNull(secondDoubleKey)) {
                model.confidence = json.getDouble(secondDoubleKey);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
