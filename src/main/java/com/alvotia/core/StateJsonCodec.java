/*
 * Converts the four fields of a JsonConverter to and from a JSONObject under four keys decoded at
 * class load, wrapping any JSONException in a SerializationException.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class StateJsonCodec {

    private static final String keyCount = StringDecoder.decryptDefault(new byte[] {});

    private static final String keyFirstFlag = StringDecoder.decryptDefault(new byte[] {});

    private static final String keySecondFlag = StringDecoder.decryptDefault(new byte[] {});

    private static final String keyThirdFlag = StringDecoder.decryptDefault(new byte[] {});

    public static JSONObject toJson(JsonConverter source) throws SerializationException {
        try {
            JSONObject obj = new JSONObject();
            // If any of these fields holds null, JSONObject.put removes that key rather than
            // writing a JSON null.
            obj.put(keyCount, source.level);
            obj.put(keyFirstFlag, source.activeFlag);
            obj.put(keySecondFlag, source.trackedFlag);
            obj.put(keyThirdFlag, source.enabledFlag);
            return obj;
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(JsonConverter target, JSONObject obj) throws SerializationException {
        try {
            // isNull is true for a missing key or a JSON null, so such keys leave the target's
            // current value untouched; a present value of the wrong type throws JSONException.
            if (!obj.isNull(keyCount)) {
                // getInt also accepts numeric strings and truncates decimals.
                target.level = obj.getInt(keyCount);
            }
            if (!obj.isNull(keyFirstFlag)) {
                target.activeFlag = obj.getBoolean(keyFirstFlag);
            }
            if (!obj.isNull(keySecondFlag)) {
                target.trackedFlag = obj.getBoolean(keySecondFlag);
            }
            if (!obj.isNull(keyThirdFlag)) {
                target.enabledFlag = obj.getBoolean(keyThirdFlag);
            }
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
