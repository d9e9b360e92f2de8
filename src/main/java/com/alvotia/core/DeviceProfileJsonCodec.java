/*
 * Converts DeviceProfile to and from org.json objects using ten key strings produced by
 * StringCrypto.decryptDefault when the class loads. toJson copies each public field into a new
 * object. fromJson writes back into an existing instance, but only for keys that are present and
 * non-null. Both wrap JSONException in SerializationException, so callers handle a single checked
 * type.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

// Static codec class for DeviceProfile JSON conversion
public final class DeviceProfileJsonCodec {

    /**
     * These keys are separate from the AddressJsonKeys used by DeviceProfile.toMap, so changing
     * one set does not affect the other. Each key must stay paired with the same field in both
     * toJson and fromJson.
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

    // Serialize DeviceProfile to JSON
    public static JSONObject toJson(
            DeviceProfile self) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // The fields are Strings, so a null field goes through put(String, Object), which in
            // org.json removes the key instead of storing a JSON null. fromJson then treats that
            // absent key the same as null.
            json.put(platformKey, self.platform);
            json.put(appVersionKey, self.appVersion);
            json.put(sdkVersionKey, self.sdkVersion);
            json.put(deviceModelKey, self.deviceModel);
            json.put(osVersionKey, self.osVersion);
            json.put(localeKey, self.locale);
            json.put(timezoneKey, self.timezone);
            json.put(screenSizeKey, self.screenSize);
            json.put(networkTypeKey, self.networkType);
            json.put(installIdKey, self.installId);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    // Deserialize JSON to DeviceProfile
    public static void fromJson(
            DeviceProfile self, JSONObject json) throws SerializationException {
        // A missing or JSON-null key leaves the existing field untouched, so calling this on a
        // filled profile merges rather than resets. If a getString call throws, the fields
        // assigned before it keep their new values.
        try {
            if (!json.isNull(platformKey)) {
                self.platform = json.getString(platformKey);
            }
            if (!json.isNull(appVersionKey)) {
                self.appVersion = json.getString(appVersionKey);
            }
            if (!json.isNull(sdkVersionKey)) {
                self.sdkVersion = json.getString(sdkVersionKey);
            }
            if (!json.isNull(deviceModelKey)) {
                self.deviceModel = json.getString(deviceModelKey);
            }
            if (!json.isNull(osVersionKey)) {
                self.osVersion = json.getString(osVersionKey);
            }
            if (!json.isNull(localeKey)) {
                self.locale = json.getString(localeKey);
            }
            if (!json.isNull(timezoneKey)) {
                self.timezone = json.getString(timezoneKey);
            }
            if (!json.isNull(screenSizeKey)) {
                self.screenSize = json.getString(screenSizeKey);
            }
            if (!json.isNull(networkTypeKey)) {
                self.networkType = json.getString(networkTypeKey);
            }
            if (!json.isNull(installIdKey)) {
                self.installId = json.getString(installIdKey);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
