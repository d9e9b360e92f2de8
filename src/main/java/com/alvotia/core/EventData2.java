package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventData2 implements JsonSerializable {
    public Long startTime;
    public Long endTime;
    public String sessionId;
    public Long eventCount;
    public Long sequenceNumber;
    public Long lastEventTime;
    public String eventName;
    public String eventSource;
    public String eventPayload;
    public Integer priority;
    public String networkType;
    public String carrierName;
    public Integer signalStrength;

    public EventData2(EventData data) {
        startTime = data.getTimestamp();
        endTime = data.getSessionId();
        sessionId = data.getDeviceId();
        eventCount = data.getLatitude();
        sequenceNumber = data.getLongitude();
        lastEventTime = data.getAccuracy();
        eventName = data.getAppVersion();
        eventSource = data.getInstallId();
        eventPayload = data.getLocale();
        priority = data.getBatteryLevel();

        InstallSource ss = data.getNetworkInfo();
        if(ss != null) {
            networkType = ss.getInstallingPackageName();
            carrierName = ss.getInitiatingPackageName();
            signalStrength = ss.getPackageSource();
        }

    }
    public EventData toModel() {
        return new EventData.Builder().setTimestamp(startTime).setSessionId(endTime).setDeviceId(sessionId).setLatitude(eventCount).setLongitude(sequenceNumber).setAccuracy(lastEventTime).setAppVersion(eventName).setInstallId(eventSource).setLocale(eventPayload).setNetworkInfo(new InstallSource(networkType, carrierName, signalStrength)).setBatteryLevel(priority).build();
    }
    public EventData2(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public static Map<String, Serializable> toMap(EventData data) {
        Map<String, Serializable> result = new HashMap<>();

        if(data != null) {
            MapUtils.putIfNotNull(result, EventDataKeys.timestampKey, data.getTimestamp());
            MapUtils.putIfNotNull(result, EventDataKeys.sessionIdKey, data.getSessionId());
            MapUtils.putIfNotNull(result, EventDataKeys.deviceIdKey, data.getDeviceId());
            MapUtils.putIfNotNull(result, EventDataKeys.latitudeKey, data.getLatitude());
            MapUtils.putIfNotNull(result, EventDataKeys.longitudeKey, data.getLongitude());
            MapUtils.putIfNotNull(result, EventDataKeys.accuracyKey, data.getAccuracy());
            MapUtils.putIfNotNull(result, EventDataKeys.appVersionKey, data.getAppVersion());
            MapUtils.putIfNotNull(result, EventDataKeys.localeKey, data.getLocale());
            try {
                MapUtils.putIfNotNull(result, EventDataKeys.installIdKey, data.getInstallId() != null ? StringCrypto.encrypt(data.getInstallId()) : null);
            }catch (GeneralSecurityException e){}
            result.putAll(CryptoRecord.toEncryptedMap(data.getNetworkInfo()));
        }

        return result;
    }
    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        JsonCodec2.fromJson(this, json);
    }

    public EventData2() {
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return JsonCodec2.toJson(this);
    }

}
