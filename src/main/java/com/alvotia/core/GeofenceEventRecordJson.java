package com.alvotia.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeofenceEventRecordJson {
  private static final String KEY_0 = StringCrypto.decryptDefault(new byte[]{});
  private static final String KEY_1 = StringCrypto.decryptDefault(new byte[]{});
  private static final String KEY_2 = StringCrypto.decryptDefault(new byte[]{});
  private static final String KEY_3 = StringCrypto.decryptDefault(new byte[]{});
  private static final String KEY_4 = StringCrypto.decryptDefault(new byte[]{});
  private static final String KEY_5 = StringCrypto.decryptDefault(new byte[]{});

  public static JSONObject toJson(GeofenceEventRecord geofenceEventRecord) throws SerializationException {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(KEY_0, geofenceEventRecord.eventId);
      jsonObject.put(KEY_1, geofenceEventRecord.timestamp);
      jsonObject.put(KEY_2, geofenceEventRecord.accuracy);
      jsonObject.put(KEY_3, geofenceEventRecord.label);
      jsonObject.put(KEY_4, geofenceEventRecord.transitionType);
      jsonObject.put(KEY_5, geofenceEventRecord.priority);
      return jsonObject;
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  public static void fromJson(GeofenceEventRecord geofenceEventRecord,
      JSONObject jsonObject) throws SerializationException {
    try {
      if (!jsonObject.isNull(KEY_0)) {
        geofenceEventRecord.eventId = jsonObject.getString(KEY_0);
      }
      if (!jsonObject.isNull(KEY_1)) {
        geofenceEventRecord.timestamp = jsonObject.getLong(KEY_1);
      }
      if (!jsonObject.isNull(KEY_2)) {
        geofenceEventRecord.accuracy = jsonObject.getString(KEY_2);
      }
      if (!jsonObject.isNull(KEY_3)) {
        geofenceEventRecord.label = jsonObject.getString(KEY_3);
      }
      if (!jsonObject.isNull(KEY_4)) {
        geofenceEventRecord.transitionType = jsonObject.getString(KEY_4);
      }
      if (!jsonObject.isNull(KEY_5)) {
        geofenceEventRecord.priority = jsonObject.getString(KEY_5);
      }
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
