/*
 * Persists one CacheEntry as a JSON string under "remote_config" in storage that is reopened for
 * each call. A value that fails to serialize on store, or to parse on load, is removed, after
 * which load returns null, as it does when nothing is stored.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public class RemoteConfigStore {

  private static final String KEY = "remote_config";

  public void store(CacheEntry config) {
    try {
      storage().putString(KEY, SessionJson.toJsonString(config)).save();
    } catch (SerializationException e) {
      storage().removeKey(KEY).save();
    }
  }

  private DatabaseFactory.DatabaseHandle storage() {
    return DatabaseFactory.getInstance(ContextHolder.getAppContext())
            .open(AppSettings.RemoteConfigNames.remoteConfigStorageClassName());
  }

  @Nullable
  public CacheEntry load() {
    try {
      String config = storage().getString(KEY);
      if (config != null) {
        return SessionJson.fromJsonString(config);
      }
    } catch (SerializationException e) {
      storage().removeKey(KEY).save();
    }
    return null;
  }

  public void clear() {
    storage().removeKey(KEY).save();
  }
}
