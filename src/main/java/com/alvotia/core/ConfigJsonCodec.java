/*
 * Converts an AttributeMap's map of TimeRange2 values to and from a JSONObject that holds them as
 * one nested object under KEY. toJson drops null values and leaves KEY out when the map itself is
 * null; fromJson replaces the map only when KEY is present and not JSON null. A JSONException in
 * either direction is rethrown as SerializationException.
 */
package com.alvotia.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigJsonCodec {

  private static final String KEY = StringCrypto.decryptDefault(new byte[] {-68, -20, -21, -2, -29, -32, 126, 25, -67, 87, 91, -110, -118, -114, 120, 8, 115, 10, -107, -21, 42, -64, 62, -102, 18, -61, 110, 52, -119, -63, -110, -115});

  public static JSONObject toJson(AttributeMap what) throws SerializationException {
    try {
      JSONObject jsonResults = new JSONObject();
      if (what.entries != null) {
        JSONObject jsonEntries = new JSONObject();
        // Entries with null values are skipped, so they do not come back after fromJson.
        for (Map.Entry<String, TimeRange2> entry : what.entries.entrySet()) {
          if (entry.getValue() != null) {
            jsonEntries.put(entry.getKey(), entry.getValue().toJson());
          }
        }
        jsonResults.put(KEY, jsonEntries);
      }
      return jsonResults;
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  public static void fromJson(AttributeMap into, JSONObject jsonObject) throws SerializationException {
    try {
      // A missing key and an explicit JSON null both leave into.entries untouched; otherwise it
      // becomes a fresh map, which stays empty when KEY holds something other than an object.
      if (!jsonObject.isNull(KEY)) {
        into.entries = new HashMap<>();
        JSONObject jsonEntries = jsonObject.optJSONObject(KEY);
        if (jsonEntries != null) {
          Iterator<String> it = jsonEntries.keys();
          while (it.hasNext()) {
            String key = it.next();
            TimeRange2 attr = new TimeRange2();
            // getJSONObject throws if a value is not an object. The JSONException surfaces as
            // SerializationException, so one bad entry fails the whole parse.
            attr.fromJson(jsonEntries.getJSONObject(key));
            into.entries.put(key, attr);
          }
        }
      }
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
