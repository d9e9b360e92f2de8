/*
 * Keeps a flat, JSON-serializable copy of a ScanResultInfo's fields, built either from a
 * ScanResultInfo or from a JSONObject through ConfigModelJson. toMap flattens it into a key/value
 * map, and toRecord rebuilds a ScanResultInfo through its Builder. The field names do not match
 * their sources: accountId holds the BSSID, deviceId the scan id, eventType the RSSI and
 * eventSource the frequency.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigModel implements JsonSerializable {

    public String accountId;

    public boolean active;

    public String code;

    public String deviceId;

    public boolean enabled;

    public int eventSource;

    public int eventType;

    public Boolean flag;

    public String label;

    public Long timestampMillis;

    /**
     * Copies each getter into a field, with enabled taking isActive and active taking isSecured;
     * toRecord reverses this same mapping.
     */
    public ConfigModel(@NonNull ScanResultInfo wifiNetwork) {
        this.accountId = wifiNetwork.getBssid();
        this.deviceId = wifiNetwork.getScanId();
        this.eventType = wifiNetwork.getRssi();
        this.eventSource = wifiNetwork.getFrequency();
        this.enabled = wifiNetwork.isActive();
        this.active = wifiNetwork.isSecured();
        this.timestampMillis = wifiNetwork.getTimestamp();
        this.label = wifiNetwork.getVenueName();
        this.code = wifiNetwork.getChannelWidth();
        this.flag = wifiNetwork.is80211mcResponder();
    }

    /**
     * The four primitives are boxed and always put, while the six object fields go through
     * MapUtils.putIfNotNull, so a null string, timestamp or flag leaves its key absent.
     */
    public Map<String, Serializable> toMap() {
        Map<String, Serializable> params = new HashMap<>();
        params.put(EncodedStringsB.EVENT_TYPE_KEY, Integer.valueOf(this.eventType));
        params.put(EncodedStringsB.EVENT_SOURCE_KEY, Integer.valueOf(this.eventSource));
        params.put(EncodedStringsB.ENABLED_KEY, Boolean.valueOf(this.enabled));
        params.put(EncodedStringsB.ACTIVE_KEY, Boolean.valueOf(this.active));
        MapUtils.putIfNotNull(params, EncodedStringsB.ACCOUNT_ID_KEY, (Object) this.accountId);
        MapUtils.putIfNotNull(params, EncodedStringsB.DEVICE_ID_KEY, (Object) this.deviceId);
        MapUtils.putIfNotNull(params, EncodedStringsB.TIMESTAMP_KEY, (Object) this.timestampMillis);
        MapUtils.putIfNotNull(params, EncodedStringsB.LABEL_KEY, (Object) this.label);
        MapUtils.putIfNotNull(params, EncodedStringsB.CODE_KEY, (Object) this.code);
        MapUtils.putIfNotNull(params, EncodedStringsB.FLAG_KEY, (Object) this.flag);
        return params;
    }

    public ScanResultInfo toRecord() {
        // Feeds eventType into setLevel, the same value the constructor read from getRssi, so a
        // round trip keeps the signal level.
        return new ScanResultInfo.Builder().setBssid(this.accountId).setScanId(this.deviceId).setLevel(this.eventType).setFrequency(this.eventSource).setActive(this.enabled).setSecured(this.active).setTimestamp(this.timestampMillis).setVenueName(this.label).setChannelWidth(this.code).set80211mc(this.flag).build();
    }

    /**
     * Starts from the empty constructor and then fills the fields from JSON; a
     * SerializationException propagates, so no half-filled instance is returned.
     */
    public ConfigModel(@NonNull JSONObject log) throws SerializationException {
        this();
        fromJson(log);
    }

    public void fromJson(JSONObject log) throws SerializationException {
        ConfigModelJson.fromJson(this, log);
    }

    public JSONObject toJson() throws SerializationException {
        return ConfigModelJson.toJson(this);
    }

    /**
     * Leaves every field at its Java default (null, false or 0) for fromJson to fill.
     */
    public ConfigModel() {
    }
}
