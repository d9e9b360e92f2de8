/*
 * Converts an EventSnapshot to and from an org.json JSONObject. The three plain fields are always
 * written, and each of the four nested sections is written only when present. The nested objects
 * serialise and parse themselves through their own toJson and fromJson methods. Any JSONException
 * is rethrown as SerializationException, so callers handle a single checked error type.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadJsonCodec {
    /**
     * Key names are computed once at class load and shared by toJson and fromJson, so both
     * directions always use the same keys.
     */
    private static final String DEVICE_ID_KEY =
    StringCrypto.decryptDefault(new byte[] {});
    private static final String TIMESTAMP_KEY =
    StringCrypto.decryptDefault(new byte[] {});
    private static final String PAYLOAD_KEY =
    StringCrypto.decryptDefault(new byte[] {});
    private static final String WIFI_INFO_KEY =
    StringCrypto.decryptDefault(new byte[] {});
    private static final String CELL_INFO_KEY =
    StringCrypto.decryptDefault(new byte[] {});
    private static final String BATTERY_INFO_KEY =
    StringCrypto.decryptDefault(new byte[] {});
    private static final String SENSOR_INFO_KEY =
    StringCrypto.decryptDefault(new byte[] {});

    /**
     * Returns a new JSONObject. deviceId, timestamp and payload are put even when they are null.
     */
    public static JSONObject toJson(
            EventSnapshot eventSnapshot) throws SerializationException {
        try {
            final JSONObject json = new JSONObject();

            json.put(DEVICE_ID_KEY, eventSnapshot.deviceId);
            json.put(TIMESTAMP_KEY, eventSnapshot.timestamp);
            json.put(PAYLOAD_KEY, eventSnapshot.payload);

            // A null section is left out of the output rather than written as JSON null. fromJson
            // treats an absent key and a JSON null the same way, so the two methods round-trip.
            if (eventSnapshot.wifiInfo != null) {
                json.put(WIFI_INFO_KEY, eventSnapshot.wifiInfo.toJson());
            }

            if (eventSnapshot.cellInfo != null) {
                json.put(CELL_INFO_KEY, eventSnapshot.cellInfo.toJson());
            }

            if (eventSnapshot.batteryInfo != null) {
                json.put(BATTERY_INFO_KEY, eventSnapshot.batteryInfo.toJson());
            }

            if (eventSnapshot.sensorInfo != null) {
                json.put(SENSOR_INFO_KEY, eventSnapshot.sensorInfo.toJson());
            }

            return json;
        } catch (JSONException e) {
            // The same message is used for both serialising and parsing failures. The original
            // JSONException is kept as the cause.
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * Fills the caller's existing snapshot in place instead of returning a new one. Keys that are
     * absent or null leave the matching field unchanged, so earlier values survive.
     */
    public static void fromJson(
            EventSnapshot eventSnapshot,
            JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(DEVICE_ID_KEY)) {
                eventSnapshot.deviceId = json.getString(DEVICE_ID_KEY);
            }

            if (!json.isNull(TIMESTAMP_KEY)) {
                // Reads the value as a double, so a numeric string such as "12.5" is also accepted
                // by getDouble.
                eventSnapshot.timestamp = json.getDouble(TIMESTAMP_KEY);
            }

            if (!json.isNull(PAYLOAD_KEY)) {
                eventSnapshot.payload = json.getString(PAYLOAD_KEY);
            }

            if (!json.isNull(WIFI_INFO_KEY)) {
                // A fresh object is created for each nested section present, replacing any
                // previous one. The nested object then parses its own sub-object.
                eventSnapshot.wifiInfo = new ProfileSnapshot();
                eventSnapshot.wifiInfo.fromJson(json.getJSONObject(WIFI_INFO_KEY));
            }

            if (!json.isNull(CELL_INFO_KEY)) {
                eventSnapshot.cellInfo = new SensorSnapshot();
                eventSnapshot.cellInfo.fromJson(json.getJSONObject(CELL_INFO_KEY));
            }

            if (!json.isNull(BATTERY_INFO_KEY)) {
                eventSnapshot.batteryInfo = new ScoreSample();
                eventSnapshot.batteryInfo.fromJson(json.getJSONObject(BATTERY_INFO_KEY));
            }

            if (!json.isNull(SENSOR_INFO_KEY)) {
                eventSnapshot.sensorInfo = new Record();
                eventSnapshot.sensorInfo.fromJson(json.getJSONObject(SENSOR_INFO_KEY));
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
