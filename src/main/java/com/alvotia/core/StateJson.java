package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of {@link ConfigSnapshot}.
 */
public final class StateJson {
    private static final String ENABLED_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String DEBUGMODE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String SAMPLING_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String RETRYCOUNT_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String VERBOSE_KEY = StringDecoder.decryptDefault(new byte[]{});

    private StateJson() {
    }

    public static JSONObject toJson(ConfigSnapshot model) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.putOpt(ENABLED_KEY, model.enabled);
            json.putOpt(DEBUGMODE_KEY, model.debugMode);
            json.putOpt(SAMPLING_KEY, model.sampling);
            json.putOpt(RETRYCOUNT_KEY, model.retryCount);
            json.putOpt(VERBOSE_KEY, model.verbose);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ConfigSnapshot model, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(ENABLED_KEY)) model.enabled = json.getBoolean(ENABLED_KEY);
            if (!json.isNull(DEBUGMODE_KEY)) model.debugMode = json.getBoolean(DEBUGMODE_KEY);
            if (!json.isNull(SAMPLING_KEY)) model.sampling = json.getBoolean(SAMPLING_KEY);
            if (!json.isNull(RETRYCOUNT_KEY)) model.retryCount = json.getInt(RETRYCOUNT_KEY);
            if (!json.isNull(VERBOSE_KEY)) model.verbose = json.getBoolean(VERBOSE_KEY);
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
