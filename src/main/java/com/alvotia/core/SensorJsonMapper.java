/*
 * Copies ten fields of a TelemetryRecord to and from a JSONObject, using keys obtained once from
 * StringCrypto.decryptDefault when the class is initialized. toJson writes every field.
 * fillFromJson updates only fields whose key holds a non-null value, so the record passed in
 * supplies defaults for the rest. A JSONException in either direction is rethrown as
 * SerializationException with the cause attached.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class SensorJsonMapper {
    /**
     * These calls run during class initialization; a runtime exception from decryptDefault would
     * surface as ExceptionInInitializerError on first use of the class.
     */
    private static final String PRIMARY_VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SECONDARY_VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String OPTIONAL_VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_A_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_B_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String LABEL_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String WEIGHT_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_C_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_D_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String SCORE_E_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(TelemetryRecord record) throws SerializationException {
        try {
            JSONObject json = new JSONObject();

            // org.json rejects NaN and infinite numbers, so a NaN coordinate or accuracy makes put
            // throw and toJson fail.
            json.put(PRIMARY_VALUE_KEY, record.latitude);
            json.put(SECONDARY_VALUE_KEY, record.longitude);
            json.put(OPTIONAL_VALUE_KEY, record.altitude);
            json.put(SCORE_A_KEY, record.bearing);
            json.put(SCORE_B_KEY, record.speed);
            // With Android's JSONObject a null provider removes the key instead of storing it, and
            // fillFromJson then skips that key.
            json.put(LABEL_KEY, record.provider);
            json.put(WEIGHT_KEY, record.accuracy);
            json.put(SCORE_C_KEY, record.verticalAccuracy);
            json.put(SCORE_D_KEY, record.bearingAccuracy);
            json.put(SCORE_E_KEY, record.speedAccuracy);

            return json;
        }

        catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fillFromJson(TelemetryRecord record, JSONObject json) throws SerializationException {
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves the field unchanged.
            if (!json.isNull(PRIMARY_VALUE_KEY)) {
                record.latitude = json.getDouble(PRIMARY_VALUE_KEY);
            }
            if (!json.isNull(SECONDARY_VALUE_KEY)) {
                record.longitude = json.getDouble(SECONDARY_VALUE_KEY);
            }
            if (!json.isNull(OPTIONAL_VALUE_KEY)) {
                record.altitude = json.getDouble(OPTIONAL_VALUE_KEY);
            }
            if (!json.isNull(SCORE_A_KEY)) {
                // Float fields widen exactly to double on write and narrow back on read, so 90.5f
                // comes back as 90.5f; a double written elsewhere may lose precision in the cast.
                record.bearing = (float) json.getDouble(SCORE_A_KEY);
            }
            if (!json.isNull(SCORE_B_KEY)) {
                record.speed = (float) json.getDouble(SCORE_B_KEY);
            }
            if (!json.isNull(LABEL_KEY)) {
                // Android's getString also accepts non-string values and returns their string
                // form.
                record.provider = json.getString(LABEL_KEY);
            }
            if (!json.isNull(WEIGHT_KEY)) {
                record.accuracy = (float) json.getDouble(WEIGHT_KEY);
            }
            if (!json.isNull(SCORE_C_KEY)) {
                record.verticalAccuracy = (float) json.getDouble(SCORE_C_KEY);
            }
            if (!json.isNull(SCORE_D_KEY)) {
                record.bearingAccuracy = (float) json.getDouble(SCORE_D_KEY);
            }
            if (!json.isNull(SCORE_E_KEY)) {
                record.speedAccuracy = (float) json.getDouble(SCORE_E_KEY);
            }
        }

        catch (JSONException e) {
            // Fields read before the failing key keep their new values, so a failure can leave the
            // record partly updated.
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
