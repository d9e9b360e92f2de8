package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileData implements JsonSerializable {
    public String deviceId;
    public int sdkVersion;
    public String platform;
    public String appVersion;
    public Integer batteryLevel;
    public Integer screenDensity;

    public ProfileData(@NonNull DeviceSnapshot info) {
        deviceId = info.getLabel();
        sdkVersion = info.getLevel();
        platform = info.getTag();
        appVersion = info.getSource();
        batteryLevel = info.getScore();
        screenDensity = info.getCount();
    }
    public DeviceSnapshot toModel() {
        return new DeviceSnapshot.DeviceSnapshotBuilder().setLabel(deviceId).setLevel(sdkVersion).setTag(platform).setSource(appVersion).setScore(batteryLevel).setCount(screenDensity).build();
    }
    public ProfileData(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        DeviceInfoJsonCodec.fromJson(this, json);
    }

    public ProfileData() {
    }


    public Map<String, Serializable> toMap() {
        Map<String, Serializable> result = new HashMap<>();

        result.put(StringConstants8.sdkVersionKey, sdkVersion);
        MapUtils.putIfNotNull(result, StringConstants8.deviceIdKey, deviceId);
        MapUtils.putIfNotNull(result, StringConstants8.platformKey, platform);
        MapUtils.putIfNotNull(result, StringConstants8.appVersionKey, appVersion);
        MapUtils.putIfNotNull(result, StringConstants8.batteryLevelKey, batteryLevel);
        MapUtils.putIfNotNull(result, StringConstants8.screenDensityKey, screenDensity);

        return result;
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return DeviceInfoJsonCodec.toJson(this);
    }
}
