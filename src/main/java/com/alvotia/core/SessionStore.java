/*
 * Persists two SeenRecord snapshots, one for the user session and one for the screen session, as
 * JSON strings under fixed keys, along with a first-opening flag, in a store opened through
 * DatabaseFactory. Saves ignore a null record and drop serialization failures, which leaves any
 * earlier value in place. Loads return null when nothing is stored, and a stored string that fails
 * to parse is removed so that the same failure does not repeat on every load.
 */
package com.alvotia.core;

import android.content.Context;

public class SessionStore {

    private static final String TAG = Logger.tagFor(SessionStore.class);
    private static final String USER_SESSION_KEY = "KEY_LAST_USER_SESSION";
    private static final String SCREEN_SESSION_KEY = "KEY_LAST_SCREEN_SESSION";
    private static final String FIRST_OPENING_KEY = "KEY_FIRST_OPENING_REGISTERED";

    /**
     * Sets the app context on the shared ContextHolder, which getPreferences reads on every call,
     * so every user of ContextHolder sees this context.
     */
    public SessionStore(Context appContext) {
        ContextHolder.setAppContext(appContext);
    }

    public void clearUserSession() {
        getPreferences().remove(USER_SESSION_KEY).save();
    }

    public void clearScreenSession() {
        getPreferences().remove(SCREEN_SESSION_KEY).save();
    }

    public void saveUserSession(final SeenRecord signal) {
        if (signal != null) {
            try {
                String json = SessionSerializer.toJson(signal);
                getPreferences().putString(USER_SESSION_KEY, json).save();
            } catch (SerializationException e) {
                // do nothing
            }
        }
    }

    public void saveScreenSession(final SeenRecord signal) {
        if (signal != null) {
            try {
                String json = SessionSerializer.toJson(signal);
                getPreferences().putString(SCREEN_SESSION_KEY, json).save();
            } catch (SerializationException e) {
                // do nothing
            }
        }
    }

    /**
     * A null result means either that nothing was saved or that the saved value could not be
     * parsed; in the second case the key has been cleared.
     */
    public SeenRecord loadUserSession() {
        try {
            String json = getPreferences().getString(USER_SESSION_KEY);
            if (json != null) {
                return SessionSerializer.fromJson(json);
            }
        } catch (SerializationException e) {
            clearUserSession();
        }
        return null;
    }

    public SeenRecord loadScreenSession() {
        try {
            String json = getPreferences().getString(SCREEN_SESSION_KEY);
            if (json != null) {
                return SessionSerializer.fromJson(json);
            }
        } catch (SerializationException e) {
            clearScreenSession();
        }
        return null;
    }

    public boolean isFirstOpeningRegistered() {
        return getPreferences().getBoolean(FIRST_OPENING_KEY);
    }

    public void setFirstOpeningRegistered(boolean registered) {
        getPreferences().putBoolean(FIRST_OPENING_KEY, registered).save();
    }

    /**
     * Opens the store afresh on every call. An IllegalArgumentException leads to one identical
     * retry, and a second one propagates to the caller.
     */
    private DatabaseFactory.DatabaseHandle getPreferences() {
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.UserSessionNames.userSessionDbClassName());
        } catch (IllegalArgumentException ex) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.UserSessionNames.userSessionDbClassName());
        }
    }
}
