/*
 * Converts an AnalyticsEvent to and from an org.json JSONObject field by field, using key names
 * held in static fields that StringCrypto.decryptDefault fills in when the class loads. toJson
 * builds a new object from the event and writes the device flags, timestamp and carrier, but
 * writes the sensors and permissions sets only when they are non-null. fromJson writes into an
 * event the caller already created, so any field whose key is absent or JSON null keeps its
 * current value. Both methods wrap JSONException in SerializationException, so callers handle a
 * single checked exception type.
 */
package com.alvotia.core;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsEventJson {
    /**
     * toJson and fromJson read these same fields for both writing and reading, which is what lets
     * a value survive a round trip.
     */
    private static final String keyDeviceId = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyLocationEnabled = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyWifiEnabled = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyGpsEnabled = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyBluetoothEnabled = StringCrypto.decryptDefault(new byte[]{});
    private static final String keySensors = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyPermissions = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyTimestamp = StringCrypto.decryptDefault(new byte[]{});
    private static final String keyCarrier = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(AnalyticsEvent analyticsEvent) throws SerializationException {
        try {
            JSONObject obj = new JSONObject();
            obj.put(keyDeviceId, analyticsEvent.deviceId);
            obj.put(keyLocationEnabled, analyticsEvent.locationEnabled);
            obj.put(keyWifiEnabled, analyticsEvent.wifiEnabled);
            obj.put(keyGpsEnabled, analyticsEvent.gpsEnabled);
            obj.put(keyBluetoothEnabled, analyticsEvent.bluetoothEnabled);
            // A null set leaves the key out instead of writing an empty array; a later fromJson
            // then keeps whatever sensors the target event already held.
            if (analyticsEvent.sensors != null) {
                JSONArray sensorsJson = new JSONArray();
                for (JsonRecord record : analyticsEvent.sensors) {
                    // Null records are skipped, so the array can be shorter than the set; each
                    // non-null record builds its own JSON through JsonRecord.toJson.
                    if (record != null) {
                        sensorsJson.put(record.toJson());
                    }
                }
                obj.put(keySensors, sensorsJson);
            }
            if (analyticsEvent.permissions != null) {
                JSONArray permissionsJson = new JSONArray();
                for (String permission : analyticsEvent.permissions) {
                    if (permission != null) {
                        permissionsJson.put(permission);
                    }
                }
                obj.put(keyPermissions, permissionsJson);
            }
            obj.put(keyTimestamp, analyticsEvent.timestamp);
            obj.put(keyCarrier, analyticsEvent.carrier);
            return obj;
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(AnalyticsEvent analyticsEvent, JSONObject json) throws SerializationException {
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // keeps the existing value; a value of the wrong type makes the getter throw, and the
            // catch block turns that into SerializationException.
            if (!json.isNull(keyDeviceId)) analyticsEvent.deviceId = json.getString(keyDeviceId);
            if (!json.isNull(keyLocationEnabled)) analyticsEvent.locationEnabled = json.getBoolean(keyLocationEnabled);
            if (!json.isNull(keyWifiEnabled)) analyticsEvent.wifiEnabled = json.getBoolean(keyWifiEnabled);
            if (!json.isNull(keyGpsEnabled)) analyticsEvent.gpsEnabled = json.getBoolean(keyGpsEnabled);
            if (!json.isNull(keyBluetoothEnabled)) analyticsEvent.bluetoothEnabled = json.getBoolean(keyBluetoothEnabled);
            if (!json.isNull(keySensors)) {
                // The set is replaced, not merged, whenever the key is present; if the value is
                // not an array, optJSONArray returns null and the event is left with an empty set.
                analyticsEvent.sensors = new HashSet<>();
                JSONArray sensorsJson = json.optJSONArray(keySensors);
                if (sensorsJson != null) {
                    for (int i = 0; i < sensorsJson.length(); i++) {
                        JsonRecord record = new JsonRecord();
                        // Every element must be a JSON object; one bad element makes getJSONObject
                        // throw, which aborts the whole parse and leaves the fields assigned so
                        // far already changed.
                        record.fromJson(sensorsJson.getJSONObject(i));
                        analyticsEvent.sensors.add(record);
                    }
                }
            }
            if (!json.isNull(keyPermissions)) {
                analyticsEvent.permissions = new HashSet<>();
                JSONArray permissionsJson = json.optJSONArray(keyPermissions);
                if (permissionsJson != null) {
                    for (int i = 0; i < permissionsJson.length(); i++) {
                        // The target is a HashSet, so duplicate permission strings in the array
                        // collapse into one entry, e.g. three elements with two equal values give
                        // a set of size two.
                        analyticsEvent.permissions.add(permissionsJson.getString(i));
                    }
                }
            }
            if (!json.isNull(keyTimestamp)) analyticsEvent.timestamp = json.getLong(keyTimestamp);
            if (!json.isNull(keyCarrier)) analyticsEvent.carrier = json.getString(keyCarrier);
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
