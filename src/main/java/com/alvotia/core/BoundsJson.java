package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class BoundsJson
{
    private static final String KEY_ONE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_TWO = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_THREE = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(final SensorReading value)
            throws SerializationException
    {
        try {
            JSONObject ret = new JSONObject();
            ret.put(KEY_ONE, value.latitude);
            ret.put(KEY_TWO, value.longitude);
            ret.put(KEY_THREE, value.accurate);

            return ret;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final SensorReading value, final JSONObject json)
            throws SerializationException
    {
        try {
            if (!json.isNull(KEY_ONE)) {
                value.latitude = json.getDouble(KEY_ONE);
            }

            if (!json.isNull(KEY_TWO)) {
                value.longitude = json.getDouble(KEY_TWO);
            }

            if (!json.isNull(KEY_THREE)) {
                value.accurate = json.getBoolean(KEY_THREE);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
