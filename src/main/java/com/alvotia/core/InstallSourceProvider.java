/*
 * Caches the install source reported by a DeviceInfoProvider in a named key-value database, next
 * to the store's first install time saved as the last update time. get compares that stored time
 * with the store's current one and returns either the cached source or the fresh one, saving the
 * fresh one when it is newer. Every helper opens the database anew through getDatabase, and a
 * failure while reading or writing a key removes that key instead of raising.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

public class InstallSourceProvider implements InstallSourceSupplier {
    private static final String TAG = Logger.tagFor(InstallSourceProvider.class);

    public static final String ERROR_SOURCE = "error";

    @VisibleForTesting
    public static final String DB_NAME = "com.alvotia.core.packagemanager.InstallerPackageDb";
    public static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    public static final String KEY_INSTALL_SOURCE = "install_source_info";

    private final DeviceInfoProvider store;

    /**
     * Stores the context in ContextHolder, which getDatabase reads on every open.
     */
    public InstallSourceProvider(Context context, DeviceInfoProvider store) {
        ContextHolder.setAppContext(context);
        this.store = store;
    }

    private DatabaseFactory.DatabaseHandle getDatabase() {
        // A second, identical open follows an IllegalArgumentException; an exception from that
        // second attempt reaches the caller.
        DatabaseFactory.DatabaseHandle database;
        try {
            database =
                    DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_NAME);
        } catch (IllegalArgumentException e) {
            database =
                    DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_NAME);
        }
        return database;
    }

    @Override
    @Nullable
    public InstallSource get() {
        // Example: stored time 1000, store time 2000 and a non-null source: both get saved and the
        // new source is returned; a store time of 1000 or less returns the cached source, null if
        // nothing was saved.
        final long lastUpdateTime = loadLastUpdateTime();
        final InstallSource cachedInstallSource = loadInstallSource();
        final Long currentLastUpdateTime = store.getFirstInstallTime();
        final InstallSource currentInstallSource;

        try {
            currentInstallSource = store.getPackageInfo();
        } catch (Throwable ex) {
            // Reading the package info failed: with no store time the whole database is cleared
            // and an ERROR_SOURCE result returned, otherwise the cached source is kept.
            if (currentLastUpdateTime == null) {
                clearInstallSource();
                return new InstallSource(ERROR_SOURCE);
            }
            return cachedInstallSource;
        }
        if (currentLastUpdateTime != null && currentLastUpdateTime <= lastUpdateTime) {
            return cachedInstallSource;
        }
        if (currentInstallSource == null) {
            return cachedInstallSource;
        }
        // A null store time skips the freshness check above and saves only the source, leaving the
        // stored time as it was.
        if (currentLastUpdateTime != null) {
            saveLastUpdateTime(currentLastUpdateTime);
        }
        saveInstallSource(currentInstallSource);

        return currentInstallSource;
    }

    @VisibleForTesting
    public void saveLastUpdateTime(long lastUpdateTimeValue) {
        try {
            getDatabase()
                    .putLong(KEY_LAST_UPDATE_TIME, lastUpdateTimeValue)
                    .save();
        } catch (Throwable ex) {
            getDatabase()
                    .remove3(KEY_LAST_UPDATE_TIME)
                    .save();
        }
    }

    @VisibleForTesting
    public void saveInstallSource(InstallSource installSource) {
        try {
            String installSourceValue = new InstallSourceJson(installSource).toJson().toString();
            getDatabase()
                    .putString(KEY_INSTALL_SOURCE, installSourceValue)
                    .save();
        } catch (Throwable ex) {
            getDatabase()
                    .remove3(KEY_INSTALL_SOURCE)
                    .save();
        }
    }

    @VisibleForTesting
    public InstallSource loadInstallSource() {
        try {
            String installSource = getDatabase().getString(KEY_INSTALL_SOURCE, null);
            // A stored value that fails to parse is removed in the catch below, so later loads
            // return null.
            if (installSource != null) {
                return new InstallSourceJson(new JSONObject(installSource)).toCredentials();
            }
        } catch (Throwable ex) {
            getDatabase()
                    .remove3(KEY_INSTALL_SOURCE)
                    .save();
        }
        return null;
    }

    @VisibleForTesting
    public void clearInstallSource() {
        getDatabase().clear2();
    }

    @VisibleForTesting
    public long loadLastUpdateTime() {
        try {
            return getDatabase().getLong(KEY_LAST_UPDATE_TIME, 0L);
        } catch (Throwable ex) {
            getDatabase()
                    .remove3(KEY_LAST_UPDATE_TIME)
                    .save();
        }
        return 0L;
    }
}
