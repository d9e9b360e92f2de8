/*
 * Keeps a single boolean under a fixed key in a named database, opened again through
 * DatabaseFactory on each access using the app context that the constructor stores. getFlag
 * reports three states: the stored value, or null when the key is absent or reading it throws.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

public class RequiredEventsStore implements FlagHolder {
    public static final String DB_NAME = "com.alvotia.core.requirements.RequiredEventsDb";
    private static final String SENT_KEY = "device_state_event_sent_successfully";

    @Override
    public Boolean getFlag() {
        try {
            if (database().contains(SENT_KEY)) {
                return database().getBoolean(SENT_KEY);
            }
        } catch (IllegalArgumentException exc) {
            // An entry that fails to read as a boolean is deleted, so the next call reports it as
            // absent.
            database().remove(SENT_KEY).save();
        }
        return null;
    }

    @Override
    public void setFlag(boolean newValue) {
        database().putBoolean(SENT_KEY, newValue).save();
    }

    public RequiredEventsStore(Context context) {
        ContextHolder.setAppContext(context);
    }

    @VisibleForTesting
    public void clearSent() {
        database().remove(SENT_KEY).save();
    }

    public DatabaseFactory.DatabaseHandle database() {
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_NAME);
        } catch (IllegalArgumentException key) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DB_NAME);
        }
    }
}
