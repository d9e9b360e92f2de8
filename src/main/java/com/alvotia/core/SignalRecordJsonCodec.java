/*
 * Converts ScanConfigRecord objects to and from org.json objects, using key names that
 * StringCrypto.decryptDefault produces when the class loads. toJson writes every scalar field and,
 * when present, writes the extras map as a nested object. fromJson overlays values from a
 * JSONObject onto an existing record. Both turn any JSONException into a SerializationException
 * that keeps the original as its cause.
 */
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
    private static final String labelKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String extrasKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String countKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String codeKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String flagAKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String lastSeenKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String enabledKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String activeKey = StringCrypto.decryptDefault(new byte[] {});

    public static JSONObject toJson(ScanConfigRecord o) throws SerializationException {
        try {
            JSONObject result;
            JSONObject json = new JSONObject();
            json.put(priorityKey, o.priority);
            json.put(timestampKey, o.timestamp);
            json.put(elapsedKey, o.elapsed);
            json.put(intervalKey, o.interval);
            json.put(classNameKey, o.className);
            json.put(tagKey, o.tag);
            json.put(labelKey, o.label);
            // A null extras map writes no key at all, while a non-null one always writes a nested
            // object, which is empty if the map has no entries.
            if (o.extras != null) {
                JSONObject jsonMap = new JSONObject();
                for(Map.Entry<String, Object> entry : o.extras.entrySet()) {
                    // Entries with null values are dropped, so reading the result back gives a map
                    // without those keys.
                    if (entry.getValue() != null) {
                        // Values go in as they are; a value org.json rejects, such as a non-finite
                        // Double, raises JSONException here.
                        jsonMap.put(entry.getKey(), entry.getValue());
                    }
                }
                json.put(extrasKey, jsonMap);
            }
            json.put(countKey, o.count);
            json.put(codeKey, o.code);
            json.put(flagAKey, o.flagA);
            json.put(lastSeenKey, o.lastSeen);
            json.put(enabledKey, o.enabled);
            json.put(activeKey, o.active);
            result = json;
            return result;
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(ScanConfigRecord o, JSONObject jsonObject) throws SerializationException {
        try {
            // Only keys that are present and not JSON null are applied, and missing ones keep the
            // record's current values. getInt, getLong and getBoolean coerce compatible values,
            // for instance the string true for a boolean, and throw otherwise.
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
            if (!jsonObject.isNull(labelKey)) {
                o.label = jsonObject.getString(labelKey);
            }
            if (!jsonObject.isNull(extrasKey)) {
                // A present extras key always replaces the old map, even when its value is not an
                // object: optJSONObject then gives null and the record ends up with an empty map.
                o.extras = new HashMap<>();
                JSONObject jsonMap = jsonObject.optJSONObject(extrasKey);
                if (jsonMap != null) {
                    for (Iterator<String> it = jsonMap.keys(); it.hasNext(); ) {
                        String key = it.next();
                        // Values come back as org.json stores them, so nested objects stay
                        // JSONObject, and for parsed text a small number written as a Long can
                        // come back as an Integer.
                        o.extras.put(key, jsonMap.get(key));
                    }
                }
            }
            if (!jsonObject.isNull(countKey)) {
                o.count = jsonObject.getInt(countKey);
            }
            if (!jsonObject.isNull(codeKey)) {
                o.code = jsonObject.getInt(codeKey);
            }
            if (!jsonObject.isNull(flagAKey)) {
                o.flagA = jsonObject.getBoolean(flagAKey);
            }
            if (!jsonObject.isNull(lastSeenKey)) {
                o.lastSeen = jsonObject.getLong(lastSeenKey);
            }
            if (!jsonObject.isNull(enabledKey)) {
                o.enabled = jsonObject.getBoolean(enabledKey);
            }
            if (!jsonObject.isNull(activeKey)) {
                o.active = jsonObject.getBoolean(activeKey);
            }
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
