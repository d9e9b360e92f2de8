package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventPayload5 {
    private final String sessionId;
    private final int platformCode;
    private final String deviceId;
    private final String appVersion;
    private final Integer firstCount;
    private final Integer secondCount;

    public EventPayload5(@NonNull DeviceSnapshot deviceInfo) {
        this.sessionId = deviceInfo.getLabel();
        this.platformCode = deviceInfo.getLevel();
        this.deviceId = deviceInfo.getTag();
        this.appVersion = deviceInfo.getSource();
        this.firstCount = deviceInfo.getScore();
        this.secondCount = deviceInfo.getCount();
    }

    public Map<String, Serializable> toMap() {
        final Map<String, Serializable> map = new HashMap<>();
        MapUtils.putIfNotNull(map, EncodedConstantsA.FIRST_STRING, sessionId);
        map.put(EncodedConstantsA.SECOND_STRING, platformCode);
        MapUtils.putIfNotNull(map, StringConstants8.DEVICE_ID, deviceId);
        MapUtils.putIfNotNull(map, StringConstants8.APP_VERSION, appVersion);
        MapUtils.putIfNotNull(map, StringConstants8.FIRST_COUNT, firstCount);
        MapUtils.putIfNotNull(map, StringConstants8.SECOND_COUNT, secondCount);

        return map;
    }
}
