package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of {@link ConfigModel}.
 */
public final class ConfigModelJson {
    private static final String ACCOUNTID_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String ACTIVE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String CODE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String DEVICEID_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String ENABLED_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String EVENTSOURCE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String EVENTTYPE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String FLAG_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String LABEL_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String TIMESTAMPMILLIS_KEY = StringDecoder.decryptDefault(new byte[]{});

    private ConfigModelJson() {
    }

    public static JSONObject toJson(ConfigModel model) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.putOpt(ACCOUNTID_KEY, model.accountId);
            json.putOpt(ACTIVE_KEY, model.active);
            json.putOpt(CODE_KEY, model.code);
            json.putOpt(DEVICEID_KEY, model.deviceId);
            json.putOpt(ENABLED_KEY, model.enabled);
            json.putOpt(EVENTSOURCE_KEY, model.eventSource);
            json.putOpt(EVENTTYPE_KEY, model.eventType);
            json.putOpt(FLAG_KEY, model.flag);
            json.putOpt(LABEL_KEY, model.label);
            json.putOpt(TIMESTAMPMILLIS_KEY, model.timestampMillis);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ConfigModel model, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(ACCOUNTID_KEY)) model.accountId = json.getString(ACCOUNTID_KEY);
            if (!json.isNull(ACTIVE_KEY)) model.active = json.getBoolean(ACTIVE_KEY);
            if (!json.isNull(CODE_KEY)) model.code = json.getString(CODE_KEY);
            if (!json.isNull(DEVICEID_KEY)) model.deviceId = json.getString(DEVICEID_KEY);
            if (!json.isNull(ENABLED_KEY)) model.enabled = json.getBoolean(ENABLED_KEY);
            if (!json.isNull(EVENTSOURCE_KEY)) model.eventSource = json.getInt(EVENTSOURCE_KEY);
            if (!json.isNull(EVENTTYPE_KEY)) model.eventType = json.getInt(EVENTTYPE_KEY);
            if (!json.isNull(FLAG_KEY)) model.flag = json.getBoolean(FLAG_KEY);
            if (!json.isNull(LABEL_KEY)) model.label = json.getString(LABEL_KEY);
            if (!json.isNull(TIMESTAMPMILLIS_KEY)) model.timestampMillis = json.getLong(TIMESTAMPMILLIS_KEY);
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
