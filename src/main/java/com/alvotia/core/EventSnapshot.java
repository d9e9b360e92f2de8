package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class EventSnapshot implements JsonSerializable {
    public String deviceId;
    public String payload;
    public ProfileSnapshot wifiInfo;
    public SensorSnapshot cellInfo;
    public double timestamp;
    public ScoreSample batteryInfo;
    public Record sensorInfo;

    @SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfCollection"})
    public EventSnapshot() {}

    public EventSnapshot(@NonNull RiskAssessment assessment) {
        deviceId = assessment.getName();
        timestamp = assessment.getScore();
        payload = GyroscopeInfo.environmentToString(assessment.getLevel());

        MeasurementSample device = assessment.getDevice();
        if (device != null) {
            wifiInfo = new ProfileSnapshot(device);
        }

        Measurement2 network = assessment.getNetwork();
        if (network != null) {
            cellInfo = new SensorSnapshot(network);
        }

        Measurement location = assessment.getLocation();
        if (location != null) {
            batteryInfo = new ScoreSample(location);
        }

        ScoredLabel sensor = assessment.getSensor();
        if (sensor != null) {
            sensorInfo = new Record(sensor);
        }
    }

    public EventSnapshot(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public RiskAssessment toModel() {
        MeasurementSample device = null;
        if (wifiInfo != null) {
            device = wifiInfo.toModel();
        }

        Measurement2 network = null;
        if (cellInfo != null) {
            network = cellInfo.toSnapshot();
        }

        Measurement location = null;
        if (batteryInfo != null) {
            location = batteryInfo.toRecord();
        }

        ScoredLabel sensor = null;
        if (sensorInfo != null) {
            sensor = sensorInfo.toScoredLabel();
        }

        return new RiskAssessment.Builder2()
                .setName(deviceId)
                .setScore(timestamp)
                .setLevel(GyroscopeInfo.parseEnvironment(payload))
                .setDevice(device)
                .setNetwork(network)
                .setLocation(location)
                .setSensor(sensor)
                .build();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return PayloadJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        PayloadJsonCodec.fromJson(this, json);
    }
}
