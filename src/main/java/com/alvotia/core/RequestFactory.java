package com.alvotia.core;

import androidx.annotation.NonNull;

public class RequestFactory {
    private final DeviceInfoSource sessionProvider;
    private final Clock infoProvider;

    public RequestFactory(@NonNull DeviceInfoSource sessionProvider, @NonNull Clock infoProvider) {
        this.sessionProvider = sessionProvider;
        this.infoProvider = infoProvider;
    }

    /**
     * Each builder reads the current device info at call time, so payloads reflect state when
     * built.
     */
    public ClientPayload buildRequest(ObjectSetPair sensorProfile) {
        DeviceInfo anchor = sessionProvider.getResult();
        return new DeviceInfoEvent.Builder()
            .setConfig(anchor)
            .setProfile(sensorProfile)
            .setTimestamp(this.infoProvider.getElapsed())
            .buildInfoEvent()
            .buildEvent();
    }

    public ClientPayload buildCall(CacheEntry data) {
        DeviceInfo anchor = sessionProvider.getResult();
        return new ContextualEvent.Builder2()
            .setConfig(anchor)
            .setUserData(data)
            .build9()
            .buildEvent();
    }

    public ClientPayload buildSecondaryCall(CacheEntry data) {
        DeviceInfo anchor = sessionProvider.getResult();
        return new DeviceReport.Builder2()
            .setConfig(anchor)
            .setOptions(data)
            .build14()
            .buildEvent();
    }
}
