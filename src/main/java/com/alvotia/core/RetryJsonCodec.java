/*
 * Maps a VectorModel's int fields x and y to two JSON keys from StringCrypto.decryptDefault and
 * back, wrapping any JSONException in SerializationException.
 */
package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class RetryJsonCodec {
  private static final String ATTEMPTS_KEY = StringCrypto.decryptDefault(new byte[]{});
  private static final String DELAY_KEY = StringCrypto.decryptDefault(new byte[]{});

  public static JSONObject toJson(final VectorModel model) throws SerializationException {
    try {
      final JSONObject json = new JSONObject();
      json.put(ATTEMPTS_KEY, model.x);
      json.put(DELAY_KEY, model.y);
      return json;
    } catch (final JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  public static void fromJson(
          final VectorModel model, final JSONObject json) throws SerializationException {
    try {
      // Absent or null keys keep the model's existing values; getInt throws when a value can't be
      // coerced to an int, which surfaces as SerializationException after x may already be set.
      if (!json.isNull(ATTEMPTS_KEY)) {
        model.x = json.getInt(ATTEMPTS_KEY);
      }
      if (!json.isNull(DELAY_KEY)) {
        model.y = json.getInt(DELAY_KEY);
      }
    } catch (final JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
