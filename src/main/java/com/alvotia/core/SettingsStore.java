/*
 * Persists the retry count, the last update time, a failure flag and a serialized SignalSnapshot
 * in a database handle named after a registry class plus this store's name. The constructor stores
 * the context globally through ContextHolder, and every later call relies on it. Each operation
 * opens the handle afresh and saves at once. Read errors erase the bad key and fall back to a
 * default.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {

    private static final String LAST_UPDATE_TS_KEY = "last_update_ts";
    private static final String LAST_UPDATE_FAILED_KEY = "last_update_failed";
    private static final String RETRIES_KEY = "retries";
    private static final String SETTINGS_KEY = "settings";
    private static final String TAG = Logger.tagFor(SettingsStore.class);

    public String name;

    public SettingsStore(Context context, String name) {
        // Sets the shared app context, which prefs() reads on every call.
        ContextHolder.setAppContext(context);
        this.name = name;
    }

    private DatabaseFactory.DatabaseHandle prefs() {
        // When the first open throws IllegalArgumentException, the same open runs once more; an
        // error from that second try is not caught here.
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.SchedulingNames.periodicRequestRegistryClassName() + name);
        } catch (IllegalArgumentException e) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.SchedulingNames.periodicRequestRegistryClassName() + name);
        }
    }

    public void setRetries(int i) {
        prefs().putInt(RETRIES_KEY, i).save();
    }

    public void setLastUpdateTs(long ts) {
        prefs().putLong(LAST_UPDATE_TS_KEY, ts).save();
    }

    public void resetRetries() {
        prefs().remove3(RETRIES_KEY).save();
    }

    public void saveSettings(@NonNull SignalSnapshot request) {
        SignalSnapshotJson entry = new SignalSnapshotJson(request);
        DatabaseFactory.DatabaseHandle prefs = prefs();
        try {
            prefs.putString(SETTINGS_KEY, entry.toJson().toString()).save();
        } catch (SerializationException | IllegalArgumentException e) {
            prefs.remove3(SETTINGS_KEY).save();
        }
    }

    public void setLastUpdateFailed(boolean value) {
        prefs().putBoolean(LAST_UPDATE_FAILED_KEY, value).save();
    }

    public int getRetries() {
        try {
            // On IllegalArgumentException the key is removed and 0 returned, so the next read
            // starts from a clean default.
            return prefs().getInt(RETRIES_KEY, 0);
        } catch (IllegalArgumentException e) {
            prefs().remove3(RETRIES_KEY).save();
            return 0;
        }
    }

    public long getLastUpdateTs() {
        try {
            return prefs().getLong(LAST_UPDATE_TS_KEY, 0L);
        } catch (IllegalArgumentException e) {
            prefs().remove3(LAST_UPDATE_TS_KEY).save();
            return 0;
        }
    }

    public boolean wasLastUpdateFailed() {
        try {
            return prefs().getBoolean(LAST_UPDATE_FAILED_KEY, false);
        } catch (IllegalArgumentException e) {
            prefs().remove3(LAST_UPDATE_FAILED_KEY).save();
            return false;
        }
    }

    @Nullable
    public SignalSnapshot getSettings() {
        DatabaseFactory.DatabaseHandle prefs = prefs();
        // Returns null when nothing is stored. If the stored text fails to parse or convert, the
        // entry is removed and null is returned too.
        if (prefs.contains(SETTINGS_KEY)) {
            try {
                SignalSnapshotJson persisted = new SignalSnapshotJson(
                        new JSONObject(prefs.getString(SETTINGS_KEY)));
                return persisted.toSignalSnapshot();
            } catch (JSONException | IllegalArgumentException | SerializationException e) {
                prefs.remove3(SETTINGS_KEY).save();
            }
        }
        return null;
    }
}
