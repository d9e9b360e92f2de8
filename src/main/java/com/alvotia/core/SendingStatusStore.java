/*
 * Stores a map of PolicyConfig objects as one JSON string under a fixed key, reopening the named
 * store on each call. Data that cannot be read or serialized is removed rather than kept.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;

import org.json.JSONObject;

public class SendingStatusStore {

  public static final String DB_CLASS_NAME =
      "com.alvotia.core.visits.client.storage.SendingStatusDb";
  public static final String STATUS_KEY = "localizations_sending_status";
  private static final String TAG = Logger.tagFor(SendingStatusStore.class);

  public SendingStatusStore(Context context) {
    ContextHolder.setAppContext(context);
  }

  /**
   * An open that fails with IllegalArgumentException is tried once more.
   */
  private DatabaseFactory.DatabaseHandle openDatabase() {
    try {
      return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_CLASS_NAME);
    } catch (IllegalArgumentException e) {
      return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_CLASS_NAME);
    }
  }

  @Nullable
  public HashMap<String, PolicyConfig> loadStatus() {
    try {
      // Any Throwable while reading or parsing removes the stored string and yields null, the same
      // result as having no stored status.
      if (openDatabase().getString(STATUS_KEY) != null) {
        final JSONObject json = new JSONObject(openDatabase().getString(STATUS_KEY));
        return new WrappedItemList(json).toMap();
      }
      return null;
    } catch (Throwable e) {
      openDatabase().remove(STATUS_KEY).save();
    }
    return null;
  }

  public void saveStatus(HashMap<String, PolicyConfig> status) {
    if (status == null) {
      return;
    }
    try {
      // Only the values are written; on load the map is rebuilt by WrappedItemList.toMap. If
      // serialization fails, the old string is removed as well.
      final String json = new WrappedItemList(status.values()).toJson().toString();
      openDatabase().putString(STATUS_KEY, json).save();
    } catch (SerializationException e) {
      openDatabase().remove(STATUS_KEY).save();
    }
  }

  public void clearStatus() {
    final DatabaseFactory.DatabaseHandle prefs = openDatabase();
    prefs.remove(STATUS_KEY).save();
  }

}
