/*
 * Mutable mirror of a Profile2 that can be built from a Profile2 or from a JSONObject. It can be
 * turned back into a Profile2, a JSONObject or a map of Serializable values, and all JSON work
 * goes through ReportRecordJson.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportRecord implements JsonSerializable {
    public String label;
    public Boolean enabled;
    public String userAgent;
    public String deviceId;
    public Long timestamp;
    public SensorReading location;

    /**
     * Field names differ from Profile2's: label holds the name, enabled the active flag, deviceId
     * the email and userAgent the token. A null context yields a null location.
     */
    public ReportRecord(@NonNull Profile2 signalReport) {
        this.timestamp = signalReport.getCreatedAtMs();
        this.label = signalReport.getName();
        this.enabled = signalReport.isActive();
        this.location = signalReport.getContext() != null
                ? new SensorReading(signalReport.getContext()) : null;
        this.deviceId = signalReport.getEmail();
        this.userAgent = signalReport.getToken();
    }

    public Profile2 toSignalReport() {
        Profile2.Builder2 signalReport = new Profile2.Builder2()
                .setCreatedAtMs(timestamp)
                .setName(label)
                .setActive(enabled)
                .setEmail(deviceId)
                .setToken(userAgent);
        if (location != null) {
            signalReport.setContext(location.toModel());
        }
        return signalReport.build();
    }

    public ReportRecord(@NonNull JSONObject json) throws SerializationException {
        // Starts from the empty constructor, so fields stay null until fromJson assigns them.
        this();
        this.fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        ReportRecordJson.fromJson(this, json);
    }

    public ReportRecord() {}

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        MapUtils.putIfNotNull(map, EncodedConstantsB.STRING_1, timestamp);
        MapUtils.putIfNotNull(map, EncodedConstantsB.STRING_2, label);
        MapUtils.putIfNotNull(map, EncodedConstantsB.STRING_3, enabled);
        MapUtils.putIfNotNull(map, EncodedConstantsB.STRING_5, deviceId);
        MapUtils.putIfNotNull(map, EncodedConstantsB.STRING_6, userAgent);
        if (location != null) {
            // The location's map is copied into a HashMap, which is Serializable, so it fits the
            // map's value type; a null location adds no entry.
            MapUtils.putIfNotNull(map, EncodedConstantsB.STRING_4, new HashMap<>(
                    this.location.toMap()
            ));
        }
        return map;
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return ReportRecordJson.toJson(this);
    }
}
