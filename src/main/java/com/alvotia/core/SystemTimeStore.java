/*
 * Persists three long values in the time-provider preference store and reads them back as a
 * LongTriple in the same order: system elapsed time, system time in millis and a server time
 * field. The constructor records the context in ContextHolder, which every later store access
 * uses.
 */
package com.alvotia.core;

import com.alvotia.core.AppSettings.TimeProviderNames;
import android.content.Context;

import androidx.annotation.NonNull;

public class SystemTimeStore {

    private static final String SYSTEM_ELAPSED_TIME_KEY = "system_elapsed_time";
    public static final String SYSTEM_TIME_MILLIS_KEY = "system_time_millis";
    private static final String SERVER_TIME_FIELD_KEY = "server_time_field";

    public SystemTimeStore(Context context) {
        ContextHolder.setAppContext(context);
    }

    /**
     * Retries the open once when it throws IllegalArgumentException; a second failure propagates.
     */
    private DatabaseFactory.DatabaseHandle getPreferences(){
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(TimeProviderNames.timeProviderClassName());
        } catch (IllegalArgumentException exception) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(TimeProviderNames.timeProviderClassName());
        }
    }

    @NonNull
    public LongTriple load() {
        try {
            long systemElapsedTime = getPreferences().getLong(SYSTEM_ELAPSED_TIME_KEY, 0);
            // Each read reopens the store, and a missing key reads as 0.
            long systemTimeMillis = getPreferences().getLong(SYSTEM_TIME_MILLIS_KEY, 0);
            long serverTimeField = getPreferences().getLong(SERVER_TIME_FIELD_KEY, 0);

            return new LongTriple(systemElapsedTime, systemTimeMillis, serverTimeField);
        } catch (IllegalArgumentException exception) {
            // A failing read wipes the whole store, and the method returns LongTriple.empty()
            // instead of a partial triple.
            getPreferences().clear2();
        }

        return LongTriple.empty();
    }

    public void save(@NonNull LongTriple times) {
        getPreferences()
                .putLong(SYSTEM_ELAPSED_TIME_KEY, times.getFirst())
                .putLong(SYSTEM_TIME_MILLIS_KEY, times.getSecond())
                .putLong(SERVER_TIME_FIELD_KEY, times.getThird())
                .save();
    }
}
