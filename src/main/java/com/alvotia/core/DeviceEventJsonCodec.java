/*
 * Converts DeviceEvent2 objects to and from org.json objects, using key names that
 * StringCrypto.decryptDefault produces when the class loads. toJson copies each field onto a new
 * JSONObject and lets the nested device and geo values write themselves through their own toJson.
 * fromJson fills an existing DeviceEvent2 in place and parses those nested values into new
 * ResponseModel and EventDetails objects. Both wrap any JSONException in a SerializationException
 * that keeps the original as its cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceEventJsonCodec {

    private static final String appIdKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String createdAtKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String countKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String categoryKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String userIdKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String deviceKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String geoKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String networkTypeKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String sdkVersionKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String sequenceKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String triggerKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String sourceKey = StringCrypto.decryptDefault(new byte[] {});

    public static JSONObject toJson(DeviceEvent2 o) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // With Android's org.json, putting a null value removes the key, so null string fields
            // are simply absent from the output.
            json.put(appIdKey, o.appId);
            json.put(createdAtKey, o.createdAt);
            json.put(countKey, o.count);
            json.put(categoryKey, o.category);
            json.put(userIdKey, o.userId);
            // device and geo are written only when set, each as a nested object from its own
            // toJson.
            if (o.device != null) {
                json.put(deviceKey, o.device.toJson());
            }
            if (o.geo != null) {
                json.put(geoKey, o.geo.toJson());
            }
            json.put(networkTypeKey, o.networkType);
            json.put(sdkVersionKey, o.sdkVersion);
            json.put(sequenceKey, o.sequence);
            json.put(triggerKey, o.trigger);
            json.put(sourceKey, o.source);
            return json;
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(DeviceEvent2 o, JSONObject jsonObject) throws SerializationException {
        try {
            // Each field is copied only when its key is present and not JSON null; otherwise the
            // value already on o is kept, so this acts as an overlay rather than a reset.
            if (!jsonObject.isNull(appIdKey)) {
                o.appId = jsonObject.getString(appIdKey);
            }
            if (!jsonObject.isNull(createdAtKey)) {
                // getLong and getString coerce compatible values, such as a numeric string, and
                // throw JSONException on anything else.
                o.createdAt = jsonObject.getLong(createdAtKey);
            }
            if (!jsonObject.isNull(countKey)) {
                o.count = jsonObject.getLong(countKey);
            }
            if (!jsonObject.isNull(categoryKey)) {
                o.category = jsonObject.getString(categoryKey);
            }
            if (!jsonObject.isNull(userIdKey)) {
                o.userId = jsonObject.getString(userIdKey);
            }
            if (!jsonObject.isNull(deviceKey)) {
                // The new object is attached to o before parsing, so a failure inside
                // response.fromJson, or a value that is not a JSON object, leaves o holding an
                // empty or partly filled ResponseModel.
                ResponseModel response = new ResponseModel();
                o.device = response;
                response.fromJson(jsonObject.getJSONObject(deviceKey));
            }
            if (!jsonObject.isNull(geoKey)) {
                EventDetails details = new EventDetails();
                o.geo = details;
                details.fromJson(jsonObject.getJSONObject(geoKey));
            }
            if (!jsonObject.isNull(networkTypeKey)) {
                o.networkType = jsonObject.getString(networkTypeKey);
            }
            if (!jsonObject.isNull(sdkVersionKey)) {
                o.sdkVersion = jsonObject.getString(sdkVersionKey);
            }
            if (!jsonObject.isNull(sequenceKey)) {
                o.sequence = jsonObject.getLong(sequenceKey);
            }
            if (!jsonObject.isNull(triggerKey)) {
                o.trigger = jsonObject.getString(triggerKey);
            }
            if (!jsonObject.isNull(sourceKey)) {
                o.source = jsonObject.getString(sourceKey);
            }
        } catch (JSONException ex) {
            throw new SerializationException("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
