/*
 * Persists one attestation timestamp as a long in a named key-value store. Every call reopens the
 * store through DatabaseFactory, using the app context that the constructor places in
 * ContextHolder.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class AppAttestationStore {

  @VisibleForTesting
  public static final String DB_CLASS_NAME = "com.alvotia.core.appattestation.AppAttestationDb";
  private static final String LAST_TIMESTAMP_KEY = "last_attestation_timestamp";

  public AppAttestationStore(Context context) {
    ContextHolder.setAppContext(context);
  }

  /**
   * Opens the store by class name; if the first open throws IllegalArgumentException, the same
   * open is tried once more.
   */
  private DatabaseFactory.DatabaseHandle openDatabase() {
    try {
      return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_CLASS_NAME);
    } catch (IllegalArgumentException e) {
      return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_CLASS_NAME);
    }
  }

  @Nullable
  public Long getLastTimestamp() {
    Long lastTimestamp = null;

    try {
      lastTimestamp = openDatabase().contains(LAST_TIMESTAMP_KEY)
          ? openDatabase().getLong(LAST_TIMESTAMP_KEY)
          : null;
    } catch (IllegalArgumentException e) {
      // If reading throws IllegalArgumentException, the key is removed and null is returned, the
      // same result as when nothing is stored.
      openDatabase().remove(LAST_TIMESTAMP_KEY).save();
    }
    return lastTimestamp;
  }

  public void saveLastTimestamp(Long lastTimestamp) {
    // Null is ignored here rather than clearing the value; removal goes only through
    // clearLastTimestamp.
    if (lastTimestamp == null) {
      return;
    }
    openDatabase().putLong(LAST_TIMESTAMP_KEY, lastTimestamp).save();
  }

  public void clearLastTimestamp() {
    openDatabase().remove(LAST_TIMESTAMP_KEY).save();
  }

}
