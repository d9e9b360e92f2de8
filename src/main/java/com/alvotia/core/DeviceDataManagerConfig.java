/*
 * Assembles one enabled SignalSnapshot from fixed durations, two tag strings, names and codes from
 * AppSettings.AuxNames, and one interval read through SettingsProvider; buildRequest is the entry
 * point and resolveInterval feeds it.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class DeviceDataManagerConfig {
    private static final long ONE_DAY_MS = TimeUnit.DAYS.toMillis(1);
    private static final long MIN_INTERVAL_MS = TimeUnit.HOURS.toMillis(2);
    private static final long RETRY_TIMEOUT_MS = TimeUnit.HOURS.toMillis(4);
    private static final long REQUEST_TIMEOUT_MS = TimeUnit.HOURS.toMillis(2);
    private static final int PRIORITY = 5;
    public static String LOG_TAG = "DeviceDataManager";
    public static final String REQUEST_TAG = "[Device Data Manager Request]";
    public static final String RETRY_REQUEST_TAG = "[Device Data Manager Retry Request]";

    /**
     * Reads the interval setting with a one-day default and raises anything shorter to two hours:
     * a stored 3,600,000 ms (one hour) becomes 7,200,000 ms, and an unset key yields 86,400,000
     * ms.
     */
    private static long resolveInterval(@NonNull final SettingsProvider SettingsProvider) {
        return Math.max(
                SettingsProvider.getSetting(StringConstants3.deviceDataRequestIntervalKey, ONE_DAY_MS), MIN_INTERVAL_MS);
    }

    /**
     * Each call builds a new snapshot and reads the setting again; the resolved interval goes into
     * the start time field and the four-hour retry timeout into the end time field.
     */
    public static SignalSnapshot buildRequest(@NonNull final SettingsProvider SettingsProvider) {
        return new SignalSnapshot.SignalSnapshotBuilder()
                .setDeviceId(AppSettings.AuxNames.auxPrimaryDataClassName())
                .setSessionId(REQUEST_TAG)
                .setStatusCode(AppSettings.AuxNames.auxPrimaryCode())
                .setStartTime(resolveInterval(SettingsProvider))
                .setEndTime(RETRY_TIMEOUT_MS)
                .setToken(AppSettings.AuxNames.auxSecondaryDataClassName())
                .setReason(RETRY_REQUEST_TAG)
                .setRetryCount(AppSettings.AuxNames.auxSecondaryCode())
                .setPriority(PRIORITY)
                .setTimestamp(REQUEST_TIMEOUT_MS)
                .setEnabled(true)
                .build();
    }
}
