package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of {@link ReportRecord}.
 */
public final class ReportRecordJson {
    private static final String LABEL_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String ENABLED_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String USERAGENT_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String DEVICEID_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String TIMESTAMP_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String LOCATION_KEY = StringDecoder.decryptDefault(new byte[]{});

    private ReportRecordJson() {
    }

    public static JSONObject toJson(ReportRecord model) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.putOpt(LABEL_KEY, model.label);
            json.putOpt(ENABLED_KEY, model.enabled);
            json.putOpt(USERAGENT_KEY, model.userAgent);
            json.putOpt(DEVICEID_KEY, model.deviceId);
            json.putOpt(TIMESTAMP_KEY, model.timestamp);
            if (model.location != null) json.put(LOCATION_KEY, model.location.toJson());
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ReportRecord model, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(LABEL_KEY)) model.label = json.getString(LABEL_KEY);
            if (!json.isNull(ENABLED_KEY)) model.enabled = json.getBoolean(ENABLED_KEY);
            if (!json.isNull(USERAGENT_KEY)) model.userAgent = json.getString(USERAGENT_KEY);
            if (!json.isNull(DEVICEID_KEY)) model.deviceId = json.getString(DEVICEID_KEY);
            if (!json.isNull(TIMESTAMP_KEY)) model.timestamp = json.getLong(TIMESTAMP_KEY);
            if (!json.isNull(LOCATION_KEY)) model.location = new SensorReading(json.getJSONObject(LOCATION_KEY));
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
