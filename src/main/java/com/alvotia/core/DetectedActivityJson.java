/*
 * Converts a DetectedActivity2's activity type, confidence and timestamp to and from a JSONObject,
 * using three field names decoded once at class load. Any JSONException is rethrown as a
 * SerializationException that keeps the cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DetectedActivityJson {

    private static final String FIELD_NAME_TEXT = StringDecoder.decode(new byte[]{});
    private static final String FIELD_NAME_INT = StringDecoder.decode(new byte[]{});
    private static final String FIELD_NAME_LONG = StringDecoder.decode(new byte[]{});

    public static JSONObject toJson(DetectedActivity2 value) throws SerializationException {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FIELD_NAME_TEXT, value.activityType);
            jsonObject.put(FIELD_NAME_INT, value.confidence);
            jsonObject.put(FIELD_NAME_LONG, value.timestamp);
            return jsonObject;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(DetectedActivity2 detectedActivity, JSONObject jsonObject) throws SerializationException {
        try {
            // isNull is true for an absent key as well as for JSON null, so missing fields leave
            // the object's current values untouched and the call works as a partial update.
            if (!jsonObject.isNull(FIELD_NAME_TEXT)) {
                detectedActivity.activityType = jsonObject.getString(FIELD_NAME_TEXT);
            }
            if (!jsonObject.isNull(FIELD_NAME_INT)) {
                // getInt and getLong coerce numeric strings but throw for other text, and that
                // failure surfaces as a SerializationException.
                detectedActivity.confidence = jsonObject.getInt(FIELD_NAME_INT);
            }
            if (!jsonObject.isNull(FIELD_NAME_LONG)) {
                detectedActivity.timestamp = jsonObject.getLong(FIELD_NAME_LONG);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
