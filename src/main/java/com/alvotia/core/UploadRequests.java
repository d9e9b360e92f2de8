/*
 * Builds the SignalSnapshot settings for three upload kinds: error notifier, critical events and
 * plain events. Each factory sets the same timing and priority values and takes its start time
 * from the given cache TTL. The kinds differ only in the names and codes drawn from
 * AppSettings.DataNames and in their request and retry labels.
 */
package com.alvotia.core;

import java.util.concurrent.TimeUnit;

public class UploadRequests {

    /**
     * Shared priority value passed to every request built here.
     */
    private static final int PRIORITY = 5;

    public static final String ERROR_NOTIFIER_REQUEST = "[Error Notifier Request]";
    public static final String ERROR_NOTIFIER_RETRY_REQUEST = "[Error Notifier Retry Request]";

    public static final String CRITICAL_EVENTS_REQUEST = "[Critical Events Request]";
    public static final String CRITICAL_EVENTS_RETRY_REQUEST = "[Critical Events Retry Request]";

    public static final String EVENTS_REQUEST = "[Events Request]";
    public static final String EVENTS_RETRY_REQUEST = "[Events Retry Request]";

    /**
     * 4 hours is 14,400,000 ms and 2 hours is 7,200,000 ms. They are used as the end time and the
     * timestamp of every request.
     */
    private static final long FOUR_HOURS_MILLIS = TimeUnit.HOURS.toMillis(4);
    private static final long TWO_HOURS_MILLIS = TimeUnit.HOURS.toMillis(2);

    /**
     * Calling this with a null cacheConfig throws NullPointerException when the TTL is read. The
     * primary class name and the quaternary code are paired with the error notifier labels.
     */
    public static SignalSnapshot errorNotifierRequest(CacheConfig cacheConfig) {
        return new SignalSnapshot.SignalSnapshotBuilder()
                .setDeviceId(AppSettings.DataNames.primaryDataClassName())
                .setSessionId(ERROR_NOTIFIER_REQUEST)
                .setStatusCode(AppSettings.DataNames.senaryDataCode())
                .setStartTime(cacheConfig.getTtlMillis())
                .setEndTime(FOUR_HOURS_MILLIS)
                .setToken(AppSettings.DataNames.tertiaryDataClassName())
                .setReason(ERROR_NOTIFIER_RETRY_REQUEST)
                .setRetryCount(AppSettings.DataNames.quaternaryDataCode())
                .setPriority(PRIORITY)
                .setTimestamp(TWO_HOURS_MILLIS)
                .setEnabled(true)
                .build();
    }

    /**
     * Differs from the error notifier request only in its quinary class name, senary token name,
     * secondary and tertiary codes, and the critical events labels.
     */
    public static SignalSnapshot criticalEventsRequest(CacheConfig cacheConfig) {
        return new SignalSnapshot.SignalSnapshotBuilder()
                .setDeviceId(AppSettings.DataNames.quinaryDataClassName())
                .setSessionId(CRITICAL_EVENTS_REQUEST)
                .setStatusCode(AppSettings.DataNames.secondaryDataCode())
                .setStartTime(cacheConfig.getTtlMillis())
                .setEndTime(FOUR_HOURS_MILLIS)
                .setToken(AppSettings.DataNames.senaryDataClassName())
                .setReason(CRITICAL_EVENTS_RETRY_REQUEST)
                .setRetryCount(AppSettings.DataNames.tertiaryDataCode())
                .setPriority(PRIORITY)
                .setTimestamp(TWO_HOURS_MILLIS)
                .setEnabled(true)
                .build();
    }

    /**
     * Uses the quaternary class name, the secondary token name, and the quinary and primary codes,
     * with the events labels as session id and reason.
     */
    public static SignalSnapshot eventsRequest(CacheConfig cacheConfig) {
        return new SignalSnapshot.SignalSnapshotBuilder()
                .setDeviceId(AppSettings.DataNames.quaternaryDataClassName())
                .setSessionId(EVENTS_REQUEST)
                .setStatusCode(AppSettings.DataNames.quinaryDataCode())
                .setStartTime(cacheConfig.getTtlMillis())
                .setEndTime(FOUR_HOURS_MILLIS)
                .setToken(AppSettings.DataNames.secondaryDataClassName())
                .setReason(EVENTS_RETRY_REQUEST)
                .setRetryCount(AppSettings.DataNames.primaryDataCode())
                .setPriority(PRIORITY)
                .setTimestamp(TWO_HOURS_MILLIS)
                .setEnabled(true)
                .build();
    }
}
