package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class FlagsJsonCodec {
    private static final String FIRST_FLAG_KEY =
            StringCrypto.decryptDefault(new byte[] {

            });
    private static final String SECOND_FLAG_KEY =
            StringCrypto.decryptDefault(new byte[] {

            });

    public static JSONObject toJson(FlagsJson flagsJson) throws SdkException2 {
        try {
            JSONObject json = new JSONObject();
            json.put(FIRST_FLAG_KEY, flagsJson.isLocationEnabled);
            json.put(SECOND_FLAG_KEY, flagsJson.isNetworkEnabled);
            return json;
        } catch (JSONException e) {
            throw new SdkException2("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(FlagsJson flagsJson, JSONObject json) throws SdkException2 {
        try {
            if(!json.isNull(FIRST_FLAG_KEY))
                flagsJson.isLocationEnabled = json.getBoolean(FIRST_FLAG_KEY);
            if(!json.isNull(SECOND_FLAG_KEY))
                flagsJson.isNetworkEnabled = json.getBoolean(SECOND_FLAG_KEY);
        } catch (JSONException e) {
            throw new SdkException2("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
