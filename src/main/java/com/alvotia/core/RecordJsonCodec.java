/*
 * Converts a Record's name, code and score to and from a JSONObject under three keys that
 * StringCrypto.decryptDefault produces once, when the class loads. fromJson overwrites only the
 * fields whose key is present and non-null and leaves the rest of the Record as it was. Any
 * JSONException, such as put rejecting a NaN score, becomes a SerializationException that keeps it
 * as the cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordJsonCodec
{
    private static final String KEY_LABEL = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_COUNT = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_RATIO = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(Record obj) throws SerializationException {

        try {
            JSONObject json = new JSONObject();
            json.put(KEY_LABEL,   obj.name);
            json.put(KEY_COUNT, obj.code);
            json.put(KEY_RATIO, obj.score);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(Record payload, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(KEY_LABEL))
                payload.name = json.getString(KEY_LABEL);

            if (!json.isNull(KEY_COUNT))
                payload.code = json.getInt(KEY_COUNT);

            if (!json.isNull(KEY_RATIO))
                payload.score =json.getDouble(KEY_RATIO);

        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

}
