/*
 * Persists the last query end time, the last standby bucket and the last reported day key in a
 * named store from DatabaseFactory. The constructor stores the application context globally, and
 * each accessor reopens the store through that context.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ReportStateStore {

    private static final String KEY_QUERY_END_TIME = "last_query_end_time";
    private static final String KEY_REPORTED_DAY = "last_reported_day";

    private static final String KEY_STANDBY_BUCKET = "last_android_standby_bucket";

    @NonNull
    private DatabaseFactory.DatabaseHandle openPreferences() {
        // If opening throws IllegalArgumentException, the same open is tried once more; a second
        // failure propagates to the caller.
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.StandbyBucketNames.standbyBucketRegistryClassName());
        } catch (IllegalArgumentException e) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.StandbyBucketNames.standbyBucketRegistryClassName());
        }
    }

    public void setLastQueryEndTime(long time) {
        openPreferences().putLong(KEY_QUERY_END_TIME, time).save();
    }

    public void setLastStandbyBucket(Integer bucket) {
        // A null bucket is skipped, which leaves any earlier stored value in place instead of
        // clearing it.
        if (bucket != null) {
            openPreferences().putInt(KEY_STANDBY_BUCKET, bucket.intValue()).save();
        }
    }

    public void setLastReportedDay(String dayKey) {
        openPreferences().putString(KEY_REPORTED_DAY, dayKey).save();
    }

    public ReportStateStore(Context context) {
        ContextHolder.setAppContext(context);
    }

    public long getLastQueryEndTime() {
        // Returns 0 when no end time has been saved.
        return openPreferences().getLong(KEY_QUERY_END_TIME, 0L);
    }

    public Integer getLastStandbyBucket() {
        // contains is checked first so that an unset bucket returns null instead of a default int.
        return openPreferences().contains(KEY_STANDBY_BUCKET)
                ? Integer.valueOf(openPreferences().getInt(KEY_STANDBY_BUCKET)) : null;
    }

    @Nullable
    public String getLastReportedDay() {
        return openPreferences().getString(KEY_REPORTED_DAY);
    }
}
