package com.alvotia.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignalRecordJsonCodec {

    private static final String priorityKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String timestampKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String elapsedKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String intervalKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String classNameKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String tagKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String seventhKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String eighthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String ninthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String tenthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String eleventhKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String twelfthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String thirteenthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String fourteenthKey = StringCrypto.decryptDefault(new byte[] {});

    public static JSONObject toJson(SignalRecord3 o) throws SerializationException {
        try {
            JSONObject result;
            JSONObject json = new JSONObject();
            json.put(priorityKey, o.priority);
            json.put(timestampKey, o.timestamp);
            json.put(elapsedKey, o.elapsed);
            json.put(intervalKey, o.interval);
            json.put(classNameKey, o.className);
            json.put(tagKey, o.tag);
            json.put(seventhKey, o.label);
            if (o.extras != null) {
                JSONObject jsonMap = new JSONObject();
                for(Map.Entry<String, Object> entry : o.extras.entrySet()) {
                    if (entry.getValue() != null) {
                        jsonMap.put(entry.getKey(), entry.getValue());
                    }
                }
                json.put(eighthKey, jsonMap);
            }
            json.put(ninthKey, o.count);
            json.put(tenthKey, o.code);
            json.put(eleventhKey, o.flagA);
            json.put(twelfthKey, o.lastSeen);
            json.put(thirteenthKey, o.enabled);
            json.put(fourteenthKey, o.active);
            result = json;
            return result;
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(SignalRecord3 o, JSONObject jsonObject) throws SerializationException {
        try {
            if (!jsonObject.isNull(priorityKey)) {
                o.priority = jsonObject.getInt(priorityKey);
            }
            if (!jsonObject.isNull(timestampKey)) {
                o.timestamp = jsonObject.getLong(timestampKey);
            }
            if (!jsonObject.isNull(elapsedKey)) {
                o.elapsed = jsonObject.getLong(elapsedKey);
            }
            if (!jsonObject.isNull(intervalKey)) {
                o.interval = jsonObject.getLong(intervalKey);
            }
            if (!jsonObject.isNull(classNameKey)) {
                o.className = jsonObject.getString(classNameKey);
            }
            if (!jsonObject.isNull(tagKey)) {
                o.tag = jsonObject.getString(tagKey);
            }
            if (!jsonObject.isNull(seventhKey)) {
                o.label = jsonObject.getString(seventhKey);
            }
            if (!jsonObject.isNull(eighthKey)) {
                o.extras = new HashMap<>();
                JSONObject jsonMap = jsonObject.optJSONObject(eighthKey);
                if (jsonMap != null) {
                    for (Iterator<String> it = jsonMap.keys(); it.hasNext(); ) {
                        String key = it.next();
                        o.extras.put(key, jsonMap.get(key));
                    }
                }
            }
            if (!jsonObject.isNull(ninthKey)) {
                o.count = jsonObject.getInt(ninthKey);
            }
            if (!jsonObject.isNull(tenthKey)) {
                o.code = jsonObject.getInt(tenthKey);
            }
            if (!jsonObject.isNull(eleventhKey)) {
                o.flagA = jsonObject.getBoolean(eleventhKey);
            }
            if (!jsonObject.isNull(twelfthKey)) {
                o.lastSeen = jsonObject.getLong(twelfthKey);
            }
            if (!jsonObject.isNull(thirteenthKey)) {
                o.enabled = jsonObject.getBoolean(thirteenthKey);
            }
            if (!jsonObject.isNull(fourteenthKey)) {
                o.active = jsonObject.getBoolean(fourteenthKey);
            }
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
