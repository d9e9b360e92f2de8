/*
 * Converts a SnapshotRecord to and from a JSONObject field by field, using keys computed once by
 * StringCrypto.decryptDefault. toJson writes every scalar field and copies the attributes map
 * without its null values. fromJson overwrites only fields whose keys are present and non-null, so
 * absent keys keep the record's existing values. A JSONException in either direction is rethrown
 * as SerializationException.
 */
package com.alvotia.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestJson {

    private final static String KEY_KIND = StringCrypto.decryptDefault(new byte[]{});
    private final static String KEY_LABEL = StringCrypto.decryptDefault(new byte[]{});
    private final static String KEY_CLASS_NAME = StringCrypto.decryptDefault(new byte[]{});
    private final static String KEY_DETAIL = StringCrypto.decryptDefault(new byte[]{});
    private final static String KEY_START_TIME = StringCrypto.decryptDefault(new byte[]{});
    private final static String KEY_END_TIME = StringCrypto.decryptDefault(new byte[]{});
    private final static String KEY_ATTRIBUTES = StringCrypto.decryptDefault(new byte[]{});
    private final static String KEY_PRIORITY = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(final SnapshotRecord d) throws SerializationException {
        try {
            JSONObject json = new JSONObject();

            // Scalars are written unconditionally; JSONObject.put with a null object value removes
            // the key instead of storing it.
            json.put(KEY_KIND, d.kind);
            json.put(KEY_LABEL, d.label);
            json.put(KEY_CLASS_NAME, d.className);
            json.put(KEY_DETAIL, d.detail);
            json.put(KEY_START_TIME, d.startTime);
            json.put(KEY_END_TIME, d.endTime);
            // A null attributes map writes no key at all, while an empty map writes an empty
            // object.
            if (d.attributes != null) {
                JSONObject keyArray = new JSONObject();
                for (Map.Entry<String, Object> entry : d.attributes.entrySet()) {
                    // Null values are dropped, so {a=1, b=null} is written as {"a":1}.
                    if (entry.getValue() != null) {
                        keyArray.put(entry.getKey(), entry.getValue());
                    }
                }
                json.put(KEY_ATTRIBUTES, keyArray);
            }
            json.put(KEY_PRIORITY, d.priority);

            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(SnapshotRecord d, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(KEY_KIND))
                d.kind = json.getInt(KEY_KIND);
            if (!json.isNull(KEY_LABEL))
                d.label = json.getString(KEY_LABEL);
            if (!json.isNull(KEY_CLASS_NAME))
                d.className = json.getString(KEY_CLASS_NAME);
            if (!json.isNull(KEY_DETAIL))
                d.detail = json.getString(KEY_DETAIL);
            if (!json.isNull(KEY_START_TIME))
                d.startTime = json.getLong(KEY_START_TIME);
            if (!json.isNull(KEY_END_TIME)) {
                d.endTime = json.getLong(KEY_END_TIME);
            }
            // A present attributes key always replaces the existing map. If the value is not a
            // JSON object, the new map stays empty.
            if (!json.isNull(KEY_ATTRIBUTES)) {
                d.attributes = new HashMap<>();
                JSONObject array = json.optJSONObject(KEY_ATTRIBUTES);
                if(array != null) {
                    Iterator<String> keys = array.keys();
                    while(keys.hasNext()) {
                        String key = keys.next();
                        // Values are stored exactly as JSONObject.get returns them, so nested
                        // objects and arrays remain org.json types.
                        Object value = array.get(key);
                        d.attributes.put(key, value);
                    }
                }
            }
            if (!json.isNull(KEY_PRIORITY)) {
                d.priority = json.getInt(KEY_PRIORITY);
            }
        } catch (JSONException e) {
            // Fields are assigned one at a time, so the record may already be partly updated when
            // this is thrown.
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
