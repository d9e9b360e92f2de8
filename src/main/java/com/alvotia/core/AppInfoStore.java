/*
 * Keeps one EventData record as a JSON string under a single key in a named key-value database,
 * converting to and from JSON through EventData2. The constructor stores the application context
 * in ContextHolder, and load and save each obtain a database handle through openDb on every call.
 * When a stored entry cannot be parsed, or a new record cannot be serialized, the key is removed
 * and saved, so a later load returns null instead of failing again.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoStore {
    private static final String currentAppInfoKey = "curr_app_info";
    @VisibleForTesting
    public static final String appInfoDbName = "com.alvotia.core.core.device.info.app.AppInfoDb";

    public AppInfoStore(Context context) {
        ContextHolder.setAppContext(context);
    }

    /**
     * Returns null when nothing is stored under the key. On a parse or conversion failure it
     * deletes the entry and also returns null.
     */
    @Nullable
    public EventData load() {
        try {
            String currentAppInfoStr = openDb().getString("curr_app_info");
            if (currentAppInfoStr != null) {
                JSONObject currentAppInfoJson = new JSONObject(currentAppInfoStr);
                EventData2 currentAppInfoPayload = new EventData2(currentAppInfoJson);
                return currentAppInfoPayload.toModel();
            }
        } catch (SerializationException | JSONException e) {
            // drop the unreadable entry
            openDb().remove3("curr_app_info").save();
        }
        return null;
    }

    /**
     * If serialization fails, the previously stored entry is removed, so it is not left in place
     * beside a record that was never written.
     */
    public void save(EventData l) {
        try {
            EventData2 currentAppInfoPayload = new EventData2(l);
            String currentAppInfoStr = currentAppInfoPayload.toJson().toString();
            openDb().putString("curr_app_info", currentAppInfoStr).save();
        } catch (SerializationException e) {
            openDb().remove3("curr_app_info").save();
        }
    }

    /**
     * Makes a second open attempt when the first throws IllegalArgumentException; an exception
     * from the second attempt propagates to the caller.
     */
    private DatabaseFactory.DatabaseHandle openDb() {
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(appInfoDbName);
        } catch (IllegalArgumentException e) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(appInfoDbName);
        }
    }
}
