/*
 * Converts ConfigSnapshot2 to and from org.json objects through two static methods that share one
 * table of key strings, built by StringCrypto.decryptDefault when the class loads. toJson builds a
 * fresh object from every field. fromJson writes into an existing instance and only touches fields
 * whose key is present and non-null. Both wrap JSONException in SerializationException, so callers
 * handle a single checked type.
 */
package com.alvotia.core;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static codec class for ConfigSnapshot2 JSON conversion
public final class ConfigSnapshotJsonCodec {

    /**
     * Each key is used by both methods. Adding a field means adding a key here plus a matching put
     * and read below; otherwise the value will not round-trip.
     */
    private static final String platformKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String appVersionKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String sdkVersionKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String deviceModelKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String osVersionKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String localeKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String timezoneKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String screenSizeKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String networkTypeKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String installIdKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String trackingKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String tagsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String countKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String sessionKey = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(
            ConfigSnapshot2 self) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // The constant names do not match the fields they carry. platformKey holds level,
            // appVersionKey holds locale and sdkVersionKey holds locationEnabled, and so on down
            // to trackingKey holding debugCheck, countKey holding maxRetries and sessionKey
            // holding endpoint. fromJson uses the same pairing, so keep both methods in step.
            json.put(platformKey, self.level);
            json.put(appVersionKey, self.locale);
            json.put(sdkVersionKey, self.locationEnabled);
            json.put(deviceModelKey, self.wifiEnabled);
            json.put(osVersionKey, self.bluetoothEnabled);
            json.put(localeKey, self.cellEnabled);
            json.put(timezoneKey, self.sensorEnabled);
            json.put(screenSizeKey, self.vpnEnabled);
            json.put(networkTypeKey, self.rootCheck);
            json.put(installIdKey, self.emulatorCheck);
            json.put(trackingKey, self.debugCheck);
            // A null tags set writes no tags key at all, and null entries inside the set are
            // skipped, so the array holds only strings. For example, {"a", null} is written as
            // ["a"].
            if (self.tags != null) {
                JSONArray jsonTags = new JSONArray();
                for (String tag : self.tags) {
                    if (tag != null) {
                        jsonTags.put(tag);
                    }
                }
                json.put(tagsKey, jsonTags);
            }
            json.put(countKey, self.maxRetries);
            json.put(sessionKey, self.endpoint);
            return json;
        } catch (JSONException e) {
            // Keeps the original JSONException as the cause.
            throw new SerializationException("Failed to parse json: " +
                    e.getMessage(), e);
        }
    }

    /**
     * Missing keys and explicit JSON nulls both leave the current field value in place, so this
     * method merges onto whatever self already holds. Fields are assigned in order, so if a later
     * getter throws, the earlier fields stay updated.
     */
    public static void fromJson(
            ConfigSnapshot2 self, JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(platformKey)) {
                // getInt and getBoolean throw JSONException when a value cannot be read as that
                // type, and the catch below turns that into SerializationException.
                self.level = json.getInt(platformKey);
            }
            if (!json.isNull(appVersionKey)) {
                self.locale = json.getString(appVersionKey);
            }
            if (!json.isNull(sdkVersionKey)) {
                self.locationEnabled = json.getBoolean(sdkVersionKey);
            }
            if (!json.isNull(deviceModelKey)) {
                self.wifiEnabled = json.getBoolean(deviceModelKey);
            }
            if (!json.isNull(osVersionKey)) {
                self.bluetoothEnabled = json.getBoolean(osVersionKey);
            }
            if (!json.isNull(localeKey)) {
                self.cellEnabled = json.getBoolean(localeKey);
            }
            if (!json.isNull(timezoneKey)) {
                self.sensorEnabled = json.getBoolean(timezoneKey);
            }
            if (!json.isNull(screenSizeKey)) {
                self.vpnEnabled = json.getBoolean(screenSizeKey);
            }
            if (!json.isNull(networkTypeKey)) {
                self.rootCheck = json.getBoolean(networkTypeKey);
            }
            if (!json.isNull(installIdKey)) {
                self.emulatorCheck = json.getBoolean(installIdKey);
            }
            if (!json.isNull(trackingKey)) {
                self.debugCheck = json.getBoolean(trackingKey);
            }
            if (!json.isNull(tagsKey)) {
                // The tags set is replaced, not merged. A value that is not an array gives an
                // empty set, because optJSONArray returns null for it. Duplicates collapse in the
                // HashSet, so ["x","x"] becomes {"x"}.
                self.tags = new HashSet<>();
                JSONArray jsonTags = json.optJSONArray(tagsKey);
                if (jsonTags != null) {
                    for (int i = 0; i < jsonTags.length(); i++) {
                        self.tags.add(jsonTags.getString(i));
                    }
                }
            }
            if (!json.isNull(countKey)) {
                self.maxRetries = json.getInt(countKey);
            }
            if (!json.isNull(sessionKey)) {
                self.endpoint = json.getString(sessionKey);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " +
                    e.getMessage(), e);
        }
    }
}
