/*
 * Writes a SensorReading's latitude, longitude and accurate flag into a JSONObject and reads them
 * back, wrapping any JSONException in SerializationException. On reading, a field whose key is
 * absent or JSON null is left untouched, so the target keeps its previous value.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class BoundsJson
{
    private static final String KEY_LATITUDE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_LONGITUDE = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_ACCURATE = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(final SensorReading value)
            throws SerializationException
    {
        try {
            JSONObject ret = new JSONObject();
            // JSONObject.put rejects NaN and infinite doubles with a JSONException, which surfaces
            // here as a SerializationException.
            ret.put(KEY_LATITUDE, value.latitude);
            ret.put(KEY_LONGITUDE, value.longitude);
            ret.put(KEY_ACCURATE, value.accurate);

            return ret;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final SensorReading value, final JSONObject json)
            throws SerializationException
    {
        try {
            // isNull is true both for a missing key and for an explicit null, so either case keeps
            // the current value instead of throwing from getDouble.
            if (!json.isNull(KEY_LATITUDE)) {
                // getDouble also accepts numeric strings. A value that can't be coerced throws
                // JSONException.
                value.latitude = json.getDouble(KEY_LATITUDE);
            }

            if (!json.isNull(KEY_LONGITUDE)) {
                value.longitude = json.getDouble(KEY_LONGITUDE);
            }

            if (!json.isNull(KEY_ACCURATE)) {
                value.accurate = json.getBoolean(KEY_ACCURATE);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
