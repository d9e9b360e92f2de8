package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class SnapshotJsonCodec {

    private static final String KEY_1 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_2 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_3 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_4 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_5 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_6 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_7 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_8 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_9 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_10 = StringCrypto.decryptDefault(new byte[]{});
    private static final String KEY_11 = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(SignalSnapshotJson telemetryEvent) throws SerializationException {
        try {
            final JSONObject json = new JSONObject();
            json.put(KEY_1, telemetryEvent.name);
            json.put(KEY_2, telemetryEvent.type);
            json.put(KEY_3, telemetryEvent.code);
            json.put(KEY_4, telemetryEvent.startTime);
            json.put(KEY_5, telemetryEvent.endTime);
            json.put(KEY_6, telemetryEvent.source);
            json.put(KEY_7, telemetryEvent.target);
            json.put(KEY_8, telemetryEvent.level);
            json.put(KEY_9, telemetryEvent.priority);
            json.put(KEY_10, telemetryEvent.sequence);
            json.put(KEY_11, telemetryEvent.enabled);
            return json;
        } catch (final JSONException parseException) {
            throw new SerializationException("Failed to parse json: " + parseException.getMessage(), parseException);
        }
    }

    public static void fillFromJson(SignalSnapshotJson telemetryEvent, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(KEY_1)) {
                telemetryEvent.name = json.getString(KEY_1);
            }
            if (!json.isNull(KEY_2)) {
                telemetryEvent.type = json.getString(KEY_2);
            }
            if (!json.isNull(KEY_3)) {
                telemetryEvent.code = json.getInt(KEY_3);
            }
            if (!json.isNull(KEY_4)) {
                telemetryEvent.startTime = json.getLong(KEY_4);
            }
            if (!json.isNull(KEY_5)) {
                telemetryEvent.endTime = json.getLong(KEY_5);
            }
            if (!json.isNull(KEY_6)) {
                telemetryEvent.source = json.getString(KEY_6);
            }
            if (!json.isNull(KEY_7)) {
                telemetryEvent.target = json.getString(KEY_7);
            }
            if (!json.isNull(KEY_8)) {
                telemetryEvent.level = json.getInt(KEY_8);
            }
            if (!json.isNull(KEY_9)) {
                telemetryEvent.priority = json.getInt(KEY_9);
            }
            if (!json.isNull(KEY_10)) {
                telemetryEvent.sequence = json.getLong(KEY_10);
            }
            if (!json.isNull(KEY_11)) {
                telemetryEvent.enabled = json.getBoolean(KEY_11);
            }
        } catch (final JSONException parseException) {
            throw new SerializationException("Failed to parse json: " + parseException.getMessage(), parseException);
        }
    }
}
