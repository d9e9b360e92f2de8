package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnvelopeJson {
  private static final String KEY_0 = StringCrypto.decryptDefault(new byte[]{});
  private static final String KEY_1 = StringCrypto.decryptDefault(new byte[]{});
  private static final String KEY_2 = StringCrypto.decryptDefault(new byte[]{});
  private static final String KEY_3 = StringCrypto.decryptDefault(new byte[]{});

  public static JSONObject toJson(Envelope identifier) throws SerializationException {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(KEY_0, identifier.id);
      jsonObject.put(KEY_1, identifier.version);
      jsonObject.put(KEY_2, identifier.minValue);
      jsonObject.put(KEY_3, identifier.maxValue);
      return jsonObject;
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  public static void fromJson(Envelope identifier,
      JSONObject jsonObject) throws SerializationException {
    try {
      if (!jsonObject.isNull(KEY_0)) {
        identifier.id = jsonObject.getString(KEY_0);
      }
      if (!jsonObject.isNull(KEY_1)) {
        identifier.version = jsonObject.getString(KEY_1);
      }
      if (!jsonObject.isNull(KEY_2)) {
        identifier.minValue = jsonObject.getInt(KEY_2);
      }
      if (!jsonObject.isNull(KEY_3)) {
        identifier.maxValue = jsonObject.getInt(KEY_3);
      }
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
