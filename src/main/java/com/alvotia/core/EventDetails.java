package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDetails implements JsonSerializable {
    public SessionBatch networkInfo;
    public CellInfo2 batteryInfo;
    public ItemCollectionModel simInfo;
    public TimedCollectionPayload appInfo;
    public GyroscopeInfo sensorInfo;
    public DetectedActivity2 deviceInfo;
    public long startedAt;
    public long endedAt;
    public String sessionId;

    public EventDetails(@NonNull DeviceSession deviceSession) {
        this.networkInfo = deviceSession.getLocation() != null
                ? new SessionBatch(deviceSession.getLocation())
                : null;

        this.batteryInfo = deviceSession.getSignal() != null
                ? new CellInfo2(deviceSession.getSignal())
                : null;

        this.simInfo = deviceSession.getDevice() != null
                ? new ItemCollectionModel(deviceSession.getDevice())
                : null;

        this.appInfo = deviceSession.getNetwork() != null
                ? new TimedCollectionPayload(deviceSession.getNetwork())
                : null;

        this.sensorInfo = deviceSession.getSensors() != null
                ? new GyroscopeInfo(deviceSession.getSensors())
                : null;

        this.deviceInfo = deviceSession.getBattery() != null
                ? new DetectedActivity2(deviceSession.getBattery())
                : null;

        this.startedAt = deviceSession.getCreatedAt();
        this.endedAt = deviceSession.getExpiresAt();
        this.sessionId = deviceSession.getSessionId();
    }

    public DeviceSession toSnapshot() {
        DeviceSession.Builder2 builder = new DeviceSession
                .Builder2()
                .setSessionId(sessionId)
                .setCreatedAt(startedAt)
                .setExpiresAt(endedAt);

        if (networkInfo != null)
            builder.setLocation(networkInfo.toSession());

        if (batteryInfo != null)
            builder.setSignal(batteryInfo.build());

        if (simInfo != null)
            builder.setDevice(simInfo.toPojo());

        if (appInfo != null)
            builder.setNetwork(appInfo.toRecord());

        if (sensorInfo != null)
            builder.setSensors(sensorInfo.toProvider());

        if (deviceInfo != null)
            builder.setBattery(deviceInfo.toActivity());

        return builder.build();
    }

    public EventDetails(@NonNull JSONObject jsonObject) throws SerializationException {
        fromJson(jsonObject);
    }

    @Nullable
    public static DeviceSession parse(String in) throws SerializationException, JSONException {
        return in == null ? null : new EventDetails(new JSONObject(in)).toSnapshot();
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws SerializationException {
        EventJsonMapper
                .fromJson(this, jsonObject);
    }

    public EventDetails() {}

    @SuppressWarnings("unchecked")
    public Map<String, Serializable> toMap() {
        HashMap<String, Serializable> map = new HashMap<>();
        map.put(StringKeys5.KEY_7, startedAt);
        map.put(StringKeys5.KEY_8, endedAt);
        MapUtils.putIfNotNull(map, StringKeys5.KEY_9, sessionId);

        if (networkInfo != null)
            map.put(StringKeys5.KEY_1, new HashMap<String, Serializable>(networkInfo.toMap()));

        if (batteryInfo != null)
            map.put(StringKeys5.KEY_2, new HashMap<String, Serializable>(batteryInfo.toMap()));

        if (simInfo != null)
            map.put(StringKeys5.KEY_3, new HashMap<String, Serializable>(simInfo.toMap()));

        if (appInfo != null)
            map.put(StringKeys5.KEY_4, new HashMap<String, Serializable>(appInfo.toMap()));

        if (sensorInfo != null)
            map.put(StringKeys5.KEY_5, new HashMap<String, Serializable>(sensorInfo.toMap()));

        if (deviceInfo != null)
            map.put(StringKeys5.KEY_6, new HashMap<String, Serializable>(deviceInfo.toMap()));

        return map;
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return EventJsonMapper
                .toJson(this);
    }
}
