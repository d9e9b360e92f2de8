/*
 * Keeps job-scheduling state in one named DatabaseFactory store: the next job timestamp and two
 * maps of TimestampedItem saved as JSON strings. SystemClock.elapsedRealtime counts from boot, so
 * a value lower than the stored one signals a restart. When that happens, getNextJobTs and
 * setNextJobTs wipe the whole store before continuing. The map accessors skip that check and
 * repair corrupt entries by deleting their key.
 */
package com.alvotia.core;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobStore {
    private static final String logTag = Logger.tagFor(JobStore.class);

    @VisibleForTesting
    public static final String nextJobTsKey = "next_job_ts";
    @VisibleForTesting
    public static final String lastElapsedTimeKey = "last_elapsed_time";
    @VisibleForTesting
    public static final String agelessJobsKey = "ageless_jobs";
    @VisibleForTesting
    public static final String jobsMapKey = "jobs_map";

    public JobStore(Context context) {
        ContextHolder.setAppContext(context);
    }

    /**
     * Saves the current elapsed time since boot and compares it with the
     * previously saved one.
     *
     * @return True if the current elapsed time is lower than the last saved one, false otherwise.
     */
    public boolean isClockReversed() {
        // Reads before writing, so a second call right after a reversal returns false. With
        // nothing stored, the default of 0 makes the first call false. Example: a stored 50000 and
        // a current 1200 give true, and 1200 is stored.
        long lastElapsedTime = getLastElapsedTime();
        long elapsedTime = SystemClock.elapsedRealtime();
        saveLastElapsedTime(elapsedTime);

        return elapsedTime < lastElapsedTime;
    }

    /**
     * Clears the preferences if the elapsed time went backwards.
     */
    private void resetIfClockReversed() {
        // clearPreferences also erases the elapsed time just saved, so the next check compares
        // against 0.
        if (isClockReversed()) clearPreferences();
    }

    /**
     * Opens the store on every call; on IllegalArgumentException the same open is tried once more,
     * and a second failure propagates.
     */
    private DatabaseFactory.DatabaseHandle getPreferences() {
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.JobSchedulerNames.jobSchedulerHelperClassName());
        } catch (IllegalArgumentException e) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.JobSchedulerNames.jobSchedulerHelperClassName());
        }
    }

    public long getNextJobTs() {
        resetIfClockReversed();
        // Returns 0 when no timestamp was set or after a reset.
        return getPreferences().getLong(nextJobTsKey, 0L);
    }

    public void setNextJobTs(long next_ts) {
        resetIfClockReversed();
        getPreferences().putLong(nextJobTsKey, next_ts).save();
    }

    public void clearPreferences() {
        getPreferences().clear();
    }

    private void saveLastElapsedTime(long ts) {
        getPreferences().putLong(lastElapsedTimeKey, ts).save();
    }

    private long getLastElapsedTime() {
        return getPreferences().getLong(lastElapsedTimeKey, 0L);
    }

    /**
     * Returns a fresh empty map when nothing is stored or when the stored text fails to parse. In
     * the second case the bad entry is removed so that later reads stop failing.
     */
    @NonNull
    public Map<String, TimestampedItem> getAgelessJobs() {
        DatabaseFactory.DatabaseHandle prefs = getPreferences();
        try {
            String agelessJobs = prefs.getString(agelessJobsKey);
            if (agelessJobs != null) {
                return new ConfigMap(new JSONObject(agelessJobs)).toMap();
            }
        } catch (JSONException | SerializationException e) {
            // We will reset the preferences.
            prefs.remove3(agelessJobsKey).save();
        }

        return new HashMap<>();
    }

    /**
     * If serialization fails, the key is removed rather than left holding an older map.
     */
    public void saveAgelessJobs(@NonNull Map<String, TimestampedItem> jobs) {
        DatabaseFactory.DatabaseHandle prefs = getPreferences();
        try {
            prefs.putString(agelessJobsKey, new ConfigMap(jobs).toJson().toString()).save();
        } catch (SerializationException e) {
            // We will reset the preferences.
            prefs.remove3(agelessJobsKey).save();
        }
    }

    /**
     * Same read-and-repair rules as getAgelessJobs, under jobsMapKey.
     */
    @NonNull
    public Map<String, TimestampedItem> getJobsMap() {
        DatabaseFactory.DatabaseHandle prefs = getPreferences();
        try {
            String jobsMapPref = prefs.getString(jobsMapKey);
            if (jobsMapPref != null) {
                return new ConfigMap(new JSONObject(jobsMapPref)).toMap();
            }
        } catch (JSONException | SerializationException e) {
            // We will reset the preferences.
            prefs.remove3(jobsMapKey).save();
        }

        return new HashMap<>();
    }

    /**
     * Same rules as saveAgelessJobs, under jobsMapKey.
     */
    public void saveJobsMap(@NonNull Map<String, TimestampedItem> jobs) {
        DatabaseFactory.DatabaseHandle prefs = getPreferences();
        try {
            prefs.putString(jobsMapKey, new ConfigMap(jobs).toJson().toString()).save();
        } catch (SerializationException e) {
            // We will reset the preferences.
            prefs.remove3(jobsMapKey).save();
        }
    }
}
