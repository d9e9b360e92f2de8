/*
 * Serialisable mirror of Report. One constructor copies a Report's values into public fields,
 * wrapping its target and meta in ResponseModel and SignalSample. toRecord rebuilds a Report
 * through Report.Builder2. JSON reading and writing are delegated to ReportJsonCodec, which is
 * given this object.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class SerializableReport implements JsonSerializable {
    public long createdAt;
    public String installId;
    public String appVersion;
    public ResponseModel location;
    public SignalSample device;
    public boolean rooted;
    public boolean emulator;

    public SerializableReport(@NonNull Report report) {
        this.createdAt = report.getId();
        this.installId = report.getTag();
        this.appVersion = report.getName();
        SignalRecord signalRecord = report.getTarget();
        // Nested objects are wrapped only when present. Otherwise location or device stays null.
        if (signalRecord != null) {
            this.location = new ResponseModel(signalRecord);
        }
        DeviceLocation deviceLocation = report.getMeta();
        if (deviceLocation != null) {
            this.device = new SignalSample(deviceLocation);
        }
        this.rooted = report.isFlagged();
        this.emulator = report.isRetry();
    }

    public Report toRecord() {
        // A null location or device passes through as null, so a report lacking them builds a
        // Report without those parts.
        return new Report.Builder2().setId(this.createdAt).setMeta(this.installId).setTarget(this.location != null ? this.location.toPojo() : null).setName(this.appVersion).setLocation(this.device != null ? this.device.toPayload() : null).setFlagged(this.rooted).setRetry(this.emulator).build();
    }

    /**
     * Starts from the empty constructor so every field holds its default, then lets fromJson fill
     * them. A SerializationException from the codec propagates out of the constructor.
     */
    public SerializableReport(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    @Override // com.alvotia.core.JsonSerializable
    public void fromJson(JSONObject json) throws SerializationException {
        ReportJsonCodec.fromJson(this, json);
    }

    /**
     * Leaves all fields at defaults (0, null, false) until they are assigned or filled by
     * fromJson.
     */
    public SerializableReport() {
    }

    @Override // com.alvotia.core.JsonSerializable
    public JSONObject toJson() throws SerializationException {
        return ReportJsonCodec.toJson(this);
    }
}
