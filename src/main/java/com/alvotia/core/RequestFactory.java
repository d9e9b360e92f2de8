package com.alvotia.core;

import androidx.annotation.NonNull;

public class RequestFactory {
    private final DeviceInfoProvider sessionProvider;
    private final Clock infoProvider;

    public RequestFactory(@NonNull DeviceInfoProvider sessionProvider, @NonNull Clock infoProvider) {
        this.sessionProvider = sessionProvider;
        this.infoProvider = infoProvider;
    }

    /**
     * Each builder reads the current device info at call time, so payloads reflect state when
     * built.
     */
    public EventPayload buildRequest(ObjectSetPair sensorProfile) {
        DeviceInfo anchor = sessionProvider.getResult();
        return new DeviceInfoEvent.Builder()
            .setConfig(anchor)
            .setProfile(sensorProfile)
            .setTimestamp(this.infoProvider.getElapsed())
            .build()
            .buildEvent();
    }

    public EventPayload buildCall(CacheEntry data) {
        DeviceInfo anchor = sessionProvider.getResult();
        return new ContextualEvent.Builder2()
            .setConfig(anchor)
            .setUserData(data)
            .build()
            .buildEvent();
    }

    public EventPayload buildSecondaryCall(CacheEntry data) {
        DeviceInfo anchor = sessionProvider.getResult();
        return new DeviceReport.Builder2()
            .setConfig(anchor)
            .setOptions(data)
            .build()
            .buildEvent();
    }
}
