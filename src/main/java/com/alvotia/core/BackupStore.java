/*
 * Keeps a backup counter in its own named store and reads two further values from other stores,
 * all through the shared DatabaseFactory instance. Each method opens its store anew on every call
 * instead of caching a handle.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class BackupStore {

    public final static String KEY_BACKUP_COUNT = "backup_count";
    @VisibleForTesting
    public final static String PREFS_NAME = "com.alvotia.core.core.backup";
    private static final String TAG = Logger.tagFor(BackupStore.class);
    private final DatabaseFactory storage;
    private final Context context;

    public void clear() {
        storage.open(PREFS_NAME).clear();
    }

    public BackupStore(Context context) {
        this.context = context;
        storage = DatabaseFactory.getInstance(context);
    }

    /**
     * Returns 0 both when the key was never saved and when the store cannot be opened.
     */
    public int getBackupCount() {
        int backupCount = 0;
        DatabaseFactory.DatabaseHandle prefs = storage.open(PREFS_NAME);

        if (prefs != null) {
            backupCount = prefs.getInt(KEY_BACKUP_COUNT, 0);
        }

        return backupCount;
    }

    public void saveBackupCount(int backupCount) {
        storage.open(PREFS_NAME)
                .putInt(KEY_BACKUP_COUNT, backupCount)
                .save();
    }

    /**
     * Returns null, not 0, when the store is unavailable or the key is absent, so callers can tell
     * a missing value from a recorded one.
     */
    public Long getSystemTimeMillis() {
        DatabaseFactory.DatabaseHandle prefs = storage.open(AppSettings.TimeProviderNames.timeProviderClassName());

        return prefs != null && prefs.contains("system_time_millis") ?
                prefs.getLong("system_time_millis") : null;
    }

    /**
     * Returns the keyTwo string, or null when the key is absent or the store cannot be opened.
     */
    @Nullable
    public String getStoredId() {
        DatabaseFactory.DatabaseHandle prefs = storage.open("");

        return prefs != null && prefs.contains(EventKeys.keyTwo) ? prefs.getString(EventKeys.keyTwo) : null;
    }
}
