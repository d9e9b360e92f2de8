package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignalJsonMapper {
    private static final String ID_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String BSSID_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String TIMESTAMP_KEY = StringCrypto.decryptDefault(new byte[]{});
    private static final String CHANNEL_WIDTH_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(final JsonRecord model) throws SerializationException {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(ID_KEY, model.id);
            json.put(BSSID_KEY, model.bssid);
            json.put(TIMESTAMP_KEY, model.timestamp);
            json.put(CHANNEL_WIDTH_KEY, model.channelWidth);
        } catch (JSONException e){
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return json;
    }

    public static void populateFromJson(final JsonRecord model, final JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(ID_KEY)) model.id = json.getString(ID_KEY);
            if (!json.isNull(BSSID_KEY)) model.bssid = json.getString(BSSID_KEY);
            if (!json.isNull(TIMESTAMP_KEY)) model.timestamp = json.getLong(TIMESTAMP_KEY);
            if (!json.isNull(CHANNEL_WIDTH_KEY)) model.channelWidth = json.getString(CHANNEL_WIDTH_KEY);
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
