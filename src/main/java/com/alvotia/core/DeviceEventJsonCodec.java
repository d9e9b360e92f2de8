package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceEventJsonCodec {

    private static final String firstKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String secondKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String thirdKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String fourthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String fifthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String sixthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String seventhKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String eighthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String ninthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String tenthKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String eleventhKey = StringCrypto.decryptDefault(new byte[] {});
    private static final String twelfthKey = StringCrypto.decryptDefault(new byte[] {});

    public static JSONObject toJson(DeviceEvent2 o) throws SdkException2 {
        try {
            JSONObject result;
            JSONObject json = new JSONObject();
            json.put(firstKey, o.appId);
            json.put(secondKey, o.createdAt);
            json.put(thirdKey, o.count);
            json.put(fourthKey, o.category);
            json.put(fifthKey, o.userId);
            if (o.device != null) {
                json.put(sixthKey, o.device.toJson());
            }
            if (o.geo != null) {
                json.put(seventhKey, o.geo.toJson());
            }
            json.put(eighthKey, o.networkType);
            json.put(ninthKey, o.sdkVersion);
            json.put(tenthKey, o.sequence);
            json.put(eleventhKey, o.trigger);
            json.put(twelfthKey, o.source);
            result = json;
            return result;
        } catch (JSONException ex) {
            throw new SdkException2("Failed to parse json: " + ex.getMessage(), ex);
        }
    }

    public static void fromJson(DeviceEvent2 o, JSONObject jsonObject) throws SdkException2 {
        try {
            if (!jsonObject.isNull(firstKey)) {
                o.appId = jsonObject.getString(firstKey);
            }
            if (!jsonObject.isNull(secondKey)) {
                o.createdAt = jsonObject.getLong(secondKey);
            }
            if (!jsonObject.isNull(thirdKey)) {
                o.count = jsonObject.getLong(thirdKey);
            }
            if (!jsonObject.isNull(fourthKey)) {
                o.category = jsonObject.getString(fourthKey);
            }
            if (!jsonObject.isNull(fifthKey)) {
                o.userId = jsonObject.getString(fifthKey);
            }
            if (!jsonObject.isNull(sixthKey)) {
                ResponseModel response = new ResponseModel();
                o.device = response;
                response.fromJson(jsonObject.getJSONObject(sixthKey));
            }
            if (!jsonObject.isNull(seventhKey)) {
                EventDetails details = new EventDetails();
                o.geo = details;
                details.fromJson(jsonObject.getJSONObject(seventhKey));
            }
            if (!jsonObject.isNull(eighthKey)) {
                o.networkType = jsonObject.getString(eighthKey);
            }
            if (!jsonObject.isNull(ninthKey)) {
                o.sdkVersion = jsonObject.getString(ninthKey);
            }
            if (!jsonObject.isNull(tenthKey)) {
                o.sequence = jsonObject.getLong(tenthKey);
            }
            if (!jsonObject.isNull(eleventhKey)) {
                o.trigger = jsonObject.getString(eleventhKey);
            }
            if (!jsonObject.isNull(twelfthKey)) {
                o.source = jsonObject.getString(twelfthKey);
            }
        } catch (JSONException ex) {
            throw new SdkException2("Failed to parse json: " + ex.getMessage(), ex);
        }
    }
}
