/*
 * Converts a NamedValue2 to and from a two-key JSONObject, with both key names produced once at
 * class load by StringCrypto.decryptDefault. Any JSONException is rethrown as
 * SerializationException with the original as its cause.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSerializer2 {
    static final private String keyName = StringCrypto.decryptDefault(new byte[] {});
    static final private String keyValue = StringCrypto.decryptDefault(new byte[] {});

    public static JSONObject toJson(final NamedValue2 obj) throws SerializationException {
        try {
            final JSONObject json = new JSONObject();
            json.put(keyName, obj.name);
            json.put(keyValue, obj.value);
            return json;
        } catch (final JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final NamedValue2 obj, final JSONObject json) throws SerializationException {
        try {
            // A key that is missing or JSON null leaves the matching field as it was, so partial
            // JSON updates only the fields it carries.
            if (!json.isNull(keyName)) {
                obj.name = json.getString(keyName);
            }
            if (!json.isNull(keyValue)) {
                obj.value = json.getString(keyValue);
            }
        } catch (final JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
