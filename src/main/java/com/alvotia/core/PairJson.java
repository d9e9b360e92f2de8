package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON form of {@link ActivityTransition2}.
 */
public final class PairJson {
    private static final String ACTIVITYTYPE_KEY = StringDecoder.decryptDefault(new byte[]{});
    private static final String TRANSITIONTYPE_KEY = StringDecoder.decryptDefault(new byte[]{});

    private PairJson() {
    }

    public static JSONObject toJson(ActivityTransition2 model) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.putOpt(ACTIVITYTYPE_KEY, model.activityType);
            json.putOpt(TRANSITIONTYPE_KEY, model.transitionType);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ActivityTransition2 model, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(ACTIVITYTYPE_KEY)) model.activityType = json.getString(ACTIVITYTYPE_KEY);
            if (!json.isNull(TRANSITIONTYPE_KEY)) model.transitionType = json.getString(TRANSITIONTYPE_KEY);
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
