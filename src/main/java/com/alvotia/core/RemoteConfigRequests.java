package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class RemoteConfigRequests {
    public static final String REQUEST_TAG = "[Remote Config Request]";
    public static final String RETRY_TAG = "[Remote Config Retry Request]";

    private static final long MAX_FETCH_INTERVAL = TimeUnit.DAYS.toMillis(7);
    private static final long MIN_FETCH_INTERVAL = TimeUnit.HOURS.toMillis(1);
    private static final long MAX_RETRY_INTERVAL = TimeUnit.DAYS.toMillis(7);
    private static final long MIN_REQUEST_INTERVAL = TimeUnit.MINUTES.toMillis(15);
    private static final int maxRetries = 5;
    public static String name = "RemoteConfig";

    public static final long DEFAULT_RETRY_INTERVAL = TimeUnit.DAYS.toMillis(1);
    public static final long DEFAULT_INTERVAL = TimeUnit.HOURS.toMillis(2);
    private static final long DEFAULT_TIMEOUT = TimeUnit.HOURS.toMillis(4);

    /**
     * Bounds the configured interval to 15 minutes .. 7 days; e.g. 5 minutes becomes 15 minutes,
     * 30 days becomes 7 days.
     */
    private static long clampInterval(@NonNull SettingsProvider settings) {
        long interval = settings.getSetting(SettingKeys.REMOTE_CONFIG_INTERVAL, DEFAULT_INTERVAL);

        if(interval < MIN_REQUEST_INTERVAL){
            return MIN_REQUEST_INTERVAL;
        }
        if(interval > MAX_RETRY_INTERVAL)
        {
            return MAX_RETRY_INTERVAL;
        }
        return interval;
    }

    /**
     * Start time carries the clamped retry interval and timestamp the clamped request interval;
     * end time is the fixed 4-hour timeout.
     */
    public static SignalSnapshot buildRequest(@NonNull SettingsProvider settings){
        return new SignalSnapshot.SignalSnapshotBuilder()
            .setDeviceId(AppSettings.StorageNames.primaryStorageName())
            .setSessionId(REQUEST_TAG)
            .setStatusCode(AppSettings.StorageNames.primaryCode())
            .setStartTime(clampRetryInterval(settings))
            .setEndTime(DEFAULT_TIMEOUT)
            .setToken(AppSettings.StorageNames.secondaryStorageName())
            .setReason(RETRY_TAG)
            .setRetryCount(AppSettings.StorageNames.secondaryCode())
            .setPriority(maxRetries)
            .setTimestamp(clampInterval(settings))
            .setEnabled(true)
            .build();
    }

    /**
     * Bounds the retry interval to 1 hour .. 7 days; the 1-day default passes through unchanged.
     */
    private static long clampRetryInterval(@NonNull SettingsProvider settings) {
        long retry = settings.getSetting(SettingKeys.REMOTE_CONFIG_RETRY_INTERVAL, DEFAULT_RETRY_INTERVAL);

        if(retry < MIN_FETCH_INTERVAL){
            return MIN_FETCH_INTERVAL;
        }
        if(retry > MAX_FETCH_INTERVAL)
        {
            return MAX_FETCH_INTERVAL;
        }
        return retry;
    }
}
