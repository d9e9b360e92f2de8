/*
 * Writes a ConsentJson's set of JsonRecord items as a JSON array under one key and reads it back
 * into a new HashSet, with each record handling its own fields.
 */
package com.alvotia.core;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SetJsonCodec {
  private static final String ITEMS_KEY = StringCrypto.decryptDefault(new byte[]{});

  public static JSONObject toJson(final ConsentJson model) throws SerializationException {
    try {
      final JSONObject json = new JSONObject();
      // A null set omits the key; an empty set writes an empty array; null entries are skipped.
      if (model.items != null) {
        final JSONArray items = new JSONArray();
        for (final JsonRecord record : model.items) {
          if (record != null) {
            items.put(record.toJson());
          }
        }
        json.put(ITEMS_KEY, items);
      }
      return json;
    } catch (final JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  public static void fromJson(
          final ConsentJson model, final JSONObject json) throws SerializationException {
    try {
      if (!json.isNull(ITEMS_KEY)) {
        // Any non-null value replaces the set; if it isn't an array, optJSONArray gives null and
        // items ends up empty. Records equal under JsonRecord's equals and hashCode collapse into
        // one.
        model.items = new HashSet<>();
        final JSONArray records = json.optJSONArray(ITEMS_KEY);
        if (records != null) {
          for (int i = 0; i < records.length(); i++) {
            final JsonRecord record = new JsonRecord();
            record.fromJson(records.getJSONObject(i));
            model.items.add(record);
          }
        }
      }
    } catch (final JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
