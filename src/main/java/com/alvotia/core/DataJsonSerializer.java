/*
 * Converts a CryptoRecord to and from a JSONObject under three key names that are decrypted once
 * when the class loads. toJson builds a new object, while fromJson writes into a record the caller
 * already holds. A JSONException from either direction is rethrown as a SerializationException.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataJsonSerializer {
    private static final String nameKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String valueKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String countKey = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(CryptoRecord keyObj) throws SerializationException {
        try {
            JSONObject toJson = new JSONObject();
            // In org.json, putting a null value removes the key, so a null field is simply absent
            // from the output.
            toJson.put(nameKey, keyObj.encryptedKey);
            toJson.put(valueKey, keyObj.encryptedSecret);
            toJson.put(countKey, keyObj.version);
            return toJson;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(CryptoRecord keyObj, JSONObject json) throws SerializationException {
        try {
            // isNull is true both for a missing key and for JSON null, so in either case the
            // record keeps its current value.
            if (!json.isNull(nameKey)) {
                keyObj.encryptedKey = json.getString(nameKey);
            }
            if (!json.isNull(valueKey)) {
                keyObj.encryptedSecret = json.getString(valueKey);
            }
            if (!json.isNull(countKey)) {
                // getInt throws when the value cannot be read as a number; the two string fields
                // above are already assigned by then, so a failure here leaves a partly updated
                // record.
                keyObj.version = json.getInt(countKey);
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
