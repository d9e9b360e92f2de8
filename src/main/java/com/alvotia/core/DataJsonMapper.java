/*
 * Converts a SignalSample's latitude, longitude and accuracy to and from a JSONObject, under three
 * keys decoded once at class load by StringCrypto.decryptDefault.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataJsonMapper {
    private final static String FIRST_VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});
    private final static String SECOND_VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});
    private final static String THIRD_VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});

    /**
     * A JSONException from put is rethrown as SerializationException.
     */
    public static JSONObject toJson(SignalSample object) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put(FIRST_VALUE_KEY, object.latitude);
            json.put(SECOND_VALUE_KEY, object.longitude);
            json.put(THIRD_VALUE_KEY, object.accuracy);
            return json;
        } catch(JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * Missing or JSON-null keys leave the matching field unchanged. Accuracy is read as a double
     * and narrowed to float. If a later key fails, the fields already read keep their new values.
     */
    public static void fromJson(SignalSample object, JSONObject json) throws SerializationException {
        try {
            final String __latitude_key = FIRST_VALUE_KEY;
            if (!json.isNull(__latitude_key)) {
                object.latitude = json.getDouble(__latitude_key);
            }
            final String __longitude_key = SECOND_VALUE_KEY;
            if (!json.isNull(__longitude_key)) {
                object.longitude = json.getDouble(__longitude_key);
            }
            final String __accuracy_key = THIRD_VALUE_KEY;
            if (!json.isNull(__accuracy_key)) {
                object.accuracy = (float)json.getDouble(__accuracy_key);
            }
        } catch(JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
