/*
 * Stores device-state events and three timestamps in one named key-value database, opened through
 * DatabaseFactory with the context the constructor puts into ContextHolder. So the constructor
 * must run before any accessor. Setters serialize events to JSON text via SignalPayload and save
 * each write at once. Getters parse that text back into a SignalSource builder. A stored event
 * that cannot be read is deleted, so the getter returns null instead of failing on every call.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

public class DeviceStateStore {

  private static final String TAG = Logger.tagFor(DeviceStateStore.class);
  private static final String KEY_LEGACY_REG_TRIGGER_TIMESTAMP = "last_legacy_registration_trigger_reason_sent_timestamp";
  private static final String KEY_LAST_APP_OPEN_TIMESTAMP = "last_app_open_timestamp";
  private static final String KEY_CURRENT_EVENT = "current_device_state_event";
  private static final String KEY_LAST_SENT_EVENT = "last_sent_device_state_event";
  private static final String KEY_LAST_SENT_EVENT_TIMESTAMP = "last_sent_device_state_event_timestamp";

  @VisibleForTesting
  public static final String DB_NAME = "com.alvotia.core.devicestate.DeviceStateDb";

  /**
   * Error logger, used only when opening the database fails the first time.
   */
  private final SdkErrorLogger store;

  /**
   * Opens the database on each call rather than caching a handle, so every getter and setter goes
   * through here.
   */
  private DatabaseFactory.DatabaseHandle getDb() {
    try {
      return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_NAME);
    } catch (IllegalArgumentException e) {
      // Report the failure, then try opening once more
      store.log(TAG, e, LocationSdkModules.ERROR, false);
      return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_NAME);
    }
  }

  @Nullable
  public SignalSource getCurrentEvent() {
    // Throwable is caught so any parse or read failure ends in removing the entry; an absent key
    // returns null without a write.
    try {
      if (getDb().getString(KEY_CURRENT_EVENT) != null) {
        final String jsonString = getDb().getString(KEY_CURRENT_EVENT);
        SignalPayload signalPayload = new SignalPayload(new JSONObject(jsonString));

        return signalPayload.toBuilder();
      }
    } catch (Throwable th) {
      // Deleting the entry makes later reads return null without reparsing the bad text.
      getDb().remove(KEY_CURRENT_EVENT).save();
    }

    return null;
  }

  @Nullable
  public SignalSource getLastSentEvent() {
    // Same pattern as getCurrentEvent, for the last event that was sent.
    try {
      if (getDb().getString(KEY_LAST_SENT_EVENT) != null) {
        final String jsonString = getDb().getString(KEY_LAST_SENT_EVENT);
        SignalPayload signalPayload = new SignalPayload(new JSONObject(jsonString));

        return signalPayload.toBuilder();
      }
    } catch (Throwable th) {
      getDb().remove(KEY_LAST_SENT_EVENT).save();
    }

    return null;
  }

  public long getLegacyRegistrationTriggerTimestamp() {
    return getDb().getLong(KEY_LEGACY_REG_TRIGGER_TIMESTAMP);
  }

  public long getLastAppOpenTimestamp() {
    return getDb().getLong(KEY_LAST_APP_OPEN_TIMESTAMP);
  }

  public long getLastSentEventTimestamp() {
    return getDb().getLong(KEY_LAST_SENT_EVENT_TIMESTAMP);
  }

  public void setLegacyRegistrationTriggerTimestamp(long timestamp) {
    getDb().putLong(KEY_LEGACY_REG_TRIGGER_TIMESTAMP, timestamp).save();
  }

  public void setLastAppOpenTimestamp(long timestamp) {
    getDb().putLong(KEY_LAST_APP_OPEN_TIMESTAMP, timestamp).save();
  }

  public void setLastSentEventTimestamp(long timestamp) {
    getDb().putLong(KEY_LAST_SENT_EVENT_TIMESTAMP, timestamp).save();
  }

  /**
   * A null argument leaves whatever is stored untouched; it does not clear the key.
   */
  public void setLastSentEvent(@Nullable SignalSource deviceStateEvent) {
    if (deviceStateEvent != null) {
      try {
        final String jsonString = new SignalPayload(deviceStateEvent).toJson().toString();
        getDb().putString(KEY_LAST_SENT_EVENT, jsonString).save();
      } catch (SerializationException e) {
        // On a serialization failure the previous value is removed rather than kept, so the key
        // never holds an older event than the one last passed in.
        getDb().remove(KEY_LAST_SENT_EVENT).save();
      }
    }
  }

  /**
   * Same rules as setLastSentEvent, applied to the current event key.
   */
  public void setCurrentEvent(@Nullable SignalSource deviceStateEvent) {
    if (deviceStateEvent != null) {
      try {
        final String jsonString = new SignalPayload(deviceStateEvent).toJson().toString();
        getDb().putString(KEY_CURRENT_EVENT, jsonString).save();
      } catch (SerializationException e) {
        getDb().remove(KEY_CURRENT_EVENT).save();
      }
    }
  }

  public DeviceStateStore(Context context, SdkErrorLogger errorLogger) {
    // Registers the context globally because getDb reads it through ContextHolder.
    ContextHolder.setAppContext(context);
    this.store = errorLogger;
  }
}
