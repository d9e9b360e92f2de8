/*
 * Converts an AddressModel to and from a JSONObject with two keys: the type string and, when
 * present, the nested address. Both key names are computed once at class load by
 * PigeonBaseProvider2.decryptDefault. A JSONException in either direction is rethrown as
 * SerializationException carrying the cause's message.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class Z4Json {
    private static final String valueKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
    private static final String nestedKey = PigeonBaseProvider2.decryptDefault(new byte[] {});

    public static JSONObject toJson(AddressModel model) throws SerializationException {
        try {
            final JSONObject json = new JSONObject();
            // org.json removes the key when put is given null, so a null type leaves the key out.
            json.put(valueKey, model.type);
            if (model.address != null) {
                json.put(nestedKey, model.address.toJson());
            }
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(AddressModel model, JSONObject json) throws SerializationException {
        try {
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // model's current type and address in place.
            if (!json.isNull(valueKey)) {
                model.type = json.getString(valueKey);
            }
            if (!json.isNull(nestedKey)) {
                model.address = new AddressData();
                model.address.fromJson(json.getJSONObject(nestedKey));
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
