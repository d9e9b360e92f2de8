package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info serialization. Null or missing keys are skipped when reading.
 */
public final class DeviceInfoJsonCodec {

    private static final String KEY_DEVICE_ID = StringCrypto.decryptDefault(new byte[]{});

    private static final String KEY_SDK_VERSION = StringCrypto.decryptDefault(new byte[]{});

    private static final String KEY_PLATFORM = StringCrypto.decryptDefault(new byte[]{});

    private static final String KEY_APP_VERSION = StringCrypto.decryptDefault(new byte[]{});

    private static final String KEY_BATTERY_LEVEL = StringCrypto.decryptDefault(new byte[]{});

    private static final String KEY_SCREEN_DENSITY = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(ProfileData info) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_DEVICE_ID, info.deviceId);
            json.put(KEY_SDK_VERSION, info.sdkVersion);
            json.put(KEY_PLATFORM, info.platform);
            json.put(KEY_APP_VERSION, info.appVersion);
            json.put(KEY_BATTERY_LEVEL, info.batteryLevel);
            json.put(KEY_SCREEN_DENSITY, info.screenDensity);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ProfileData info, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(KEY_DEVICE_ID)) {
                info.deviceId = json.getString(KEY_DEVICE_ID);
            }
            if (!json.isNull(KEY_SDK_VERSION)) {
                info.sdkVersion = json.getInt(KEY_SDK_VERSION);
            }
            if (!json.isNull(KEY_PLATFORM)) {
                info.platform = json.getString(KEY_PLATFORM);
            }
            if (!json.isNull(KEY_APP_VERSION)) {
                info.appVersion = json.getString(KEY_APP_VERSION);
            }
            if (!json.isNull(KEY_BATTERY_LEVEL)) {
                info.batteryLevel = json.getInt(KEY_BATTERY_LEVEL);
            }
            if (!json.isNull(KEY_SCREEN_DENSITY)) {
                info.screenDensity = json.getInt(KEY_SCREEN_DENSITY);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
