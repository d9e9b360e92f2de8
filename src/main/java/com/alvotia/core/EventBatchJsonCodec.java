/*
 * Converts a SessionBatch to and from a JSONObject with three keys: a list of ConfigModel items, a
 * timestamp and a completion flag. The key strings are produced once, when the class loads, by
 * StringCrypto.decryptDefault. Both directions share those constants, so output from toJson reads
 * back through fromJson. Each ConfigModel handles its own JSON through its toJson and fromJson,
 * and any JSONException is rethrown as SerializationException.
 */
package com.alvotia.core;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventBatchJsonCodec {
    private static final String keyEvents = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyTimestamp = StringCrypto.decryptDefault(new byte[] {});
    private static final String keyComplete = StringCrypto.decryptDefault(new byte[] {});

    public static JSONObject toJson(SessionBatch batch) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // A null item list writes no key at all, and null elements inside it are dropped, so a
            // list of three with one null comes back with two items.
            if (batch.items != null) {
                JSONArray itemsJsonArr = new JSONArray();
                for (ConfigModel itemsVecItem : batch.items) {
                    if (itemsVecItem != null) {
                        itemsJsonArr.put(itemsVecItem.toJson());
                    }
                }
                json.put(keyEvents, itemsJsonArr);
            }
            json.put(keyTimestamp, batch.timestamp);
            json.put(keyComplete, batch.complete);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(SessionBatch batch, JSONObject json)
            throws SerializationException {
        try {
            // isNull is true both for a missing key and for JSON null, so absent fields leave the
            // batch's existing values in place; a present key replaces items with a fresh Vector
            // even when its value is not an array.
            if (!json.isNull(keyEvents)) {
                batch.items = new Vector<ConfigModel>();
                JSONArray itemsJsonArr = json.optJSONArray(keyEvents);
                if (itemsJsonArr != null) {
                    for (int i = 0; i < itemsJsonArr.length(); i++) {
                        ConfigModel itemsVecValue = new ConfigModel();
                        // getJSONObject throws if an element is not an object, which aborts the
                        // whole read through the catch below.
                        itemsVecValue.fromJson(itemsJsonArr.getJSONObject(i));
                        batch.items.add(itemsVecValue);
                    }
                }
            }
            if (!json.isNull(keyTimestamp)) {
                batch.timestamp = json.getLong(keyTimestamp);
            }
            if (!json.isNull(keyComplete)) {
                batch.complete = json.getBoolean(keyComplete);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
