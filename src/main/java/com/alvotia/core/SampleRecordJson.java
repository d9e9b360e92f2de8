package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class SampleRecordJson {
    private static final String intKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String longKey = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(SampleRecord sampleRecord) throws SerializationException {
        try {
            JSONObject data = new JSONObject();
            data.put(intKey, sampleRecord.sampleCount);
            data.put(longKey, sampleRecord.sampleTime);
            return data;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(),
                    e);
        }
    }

    public static void fillFromJson(SampleRecord sampleRecord, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(intKey)) {
                sampleRecord.sampleCount = json.getInt(intKey);
            }
            if (!json.isNull(longKey)) {
                sampleRecord.sampleTime = json.getLong(longKey);
            }

        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(),
                    e);
        }
    }
}
