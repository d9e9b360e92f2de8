package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadJson {
    private static final String nestedKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String startKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String endKey = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(LocationRecord slot) throws SerializationException {
        try {
            JSONObject json = new JSONObject();

            // The nested location is only written when present
            if (slot.location != null) {
                json.put(nestedKey, slot.location.toJson());
            }

            json.put(startKey, slot.startedAt);
            json.put(endKey, slot.endedAt);

            return json;
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(LocationRecord slot, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(nestedKey)) {
                ScanConfigRecord location = new ScanConfigRecord();
                slot.location = location;
                location.fromJson(json.getJSONObject(nestedKey));
            }

            if (!json.isNull(startKey)) {
                slot.startedAt = json.getLong(startKey);
            }

            if (!json.isNull(endKey)) {
                slot.endedAt = json.getLong(endKey);
            }
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
