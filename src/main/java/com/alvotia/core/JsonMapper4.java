package com.alvotia.core;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper4 {
    private static final String FIRST_LONG_KEY = StringCrypto.decryptDefault(
            new byte[]{}
    );
    private static final String SECOND_LONG_KEY = StringCrypto.decryptDefault(
            new byte[]{}
    );
    private static final String FIRST_SET_KEY = StringCrypto.decryptDefault(
            new byte[]{}
    );
    private static final String SECOND_SET_KEY = StringCrypto.decryptDefault(
            new byte[]{}
    );

    public static JSONObject toJson(ScanResult2 scanResult) throws SerializationException {
        try {
            JSONObject json = new JSONObject();

            json.put(FIRST_LONG_KEY, scanResult.startTime);
            json.put(SECOND_LONG_KEY, scanResult.endTime);

            if (scanResult.events != null) {
                JSONArray jsonArray = new JSONArray();

                for (ActivityTransition2 event : scanResult.events) {
                    if (event != null) {
                        jsonArray.put(event.toJson());
                    }
                }

                json.put(FIRST_SET_KEY, jsonArray);
            }

            if (scanResult.metadata != null) {
                JSONArray jsonArray = new JSONArray();

                for (ActivityTransition2 event : scanResult.metadata) {
                    if (event != null) {
                        jsonArray.put(event.toJson());
                    }
                }

                json.put(SECOND_SET_KEY, jsonArray);
            }

            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ScanResult2 scanResult, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(FIRST_LONG_KEY)) {
                scanResult.startTime = json.getLong(FIRST_LONG_KEY);
            }

            if (!json.isNull(SECOND_LONG_KEY)) {
                scanResult.endTime = json.getLong(SECOND_LONG_KEY);
            }

            if (!json.isNull(FIRST_SET_KEY)) {
                scanResult.events = new HashSet<>();
                JSONArray jsonEvents = json.optJSONArray(FIRST_SET_KEY);

                if (jsonEvents != null) {
                    for (int i = 0; i < jsonEvents.length(); i++) {
                        JSONObject event = jsonEvents.getJSONObject(i);
                        ActivityTransition2 activityTransition = new ActivityTransition2();

                        activityTransition.fromJson(event);
                        scanResult.events.add(activityTransition);
                    }
                }
            }

            if (!json.isNull(SECOND_SET_KEY)) {
                scanResult.metadata = new HashSet<>();
                JSONArray jsonMetadataEvents = json.optJSONArray(SECOND_SET_KEY);

                if (jsonMetadataEvents != null) {
                    for (int i = 0; i < jsonMetadataEvents.length(); i++) {
                        JSONObject event = jsonMetadataEvents.getJSONObject(i);
                        ActivityTransition2 activityTransition = new ActivityTransition2();

                        activityTransition.fromJson(event);
                        scanResult.metadata.add(activityTransition);
                    }
                }
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
