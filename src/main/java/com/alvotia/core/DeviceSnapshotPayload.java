/*
 * Captures six values from a DeviceSnapshot once, at construction, and flattens them into a new
 * string-keyed map for serialisation. platformCode is always written, while the other five go
 * through MapUtils.putIfNotNull.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeviceSnapshotPayload {
    private final String sessionId;
    private final int platformCode;
    private final String deviceId;
    private final String appVersion;
    private final Integer score;
    private final Integer count;

    /**
     * Stores what the getters return at this moment; later calls to toMap never go back to the
     * snapshot.
     */
    public DeviceSnapshotPayload(@NonNull DeviceSnapshot deviceInfo) {
        this.sessionId = deviceInfo.getLabel();
        this.platformCode = deviceInfo.getLevel();
        this.deviceId = deviceInfo.getTag();
        this.appVersion = deviceInfo.getSource();
        this.score = deviceInfo.getScore();
        this.count = deviceInfo.getCount();
    }

    /**
     * Builds a fresh HashMap on each call, so callers may change it freely. platformCode is
     * autoboxed to Integer, which is Serializable.
     */
    public Map<String, Serializable> toMap() {
        final Map<String, Serializable> map = new HashMap<>();
        MapUtils.putIfNotNull(map, EncodedConstantsA.FIRST_STRING, sessionId);
        map.put(EncodedConstantsA.SECOND_STRING, platformCode);
        MapUtils.putIfNotNull(map, StringConstants8.DEVICE_ID, deviceId);
        MapUtils.putIfNotNull(map, StringConstants8.APP_VERSION, appVersion);
        MapUtils.putIfNotNull(map, StringConstants8.FIRST_COUNT, score);
        MapUtils.putIfNotNull(map, StringConstants8.SECOND_COUNT, count);

        return map;
    }
}
