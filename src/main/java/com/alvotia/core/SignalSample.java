/*
 * A mutable, JSON-serializable copy of a DeviceLocation's latitude, longitude and accuracy.
 * DataJsonMapper does the JSON encoding and decoding.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class SignalSample implements JsonSerializable {

    public double latitude;
    public double longitude;
    public float accuracy;

    /**
     * The location's provider is not copied, so it is lost at this point.
     */
    public SignalSample(@NonNull DeviceLocation deviceLocation) {
        this.accuracy = deviceLocation.getAccuracy();
        this.latitude = deviceLocation.getLatitude();
        this.longitude = deviceLocation.getLongitude();
    }

    /**
     * Always sets the provider to "network", whatever the source location used. Each call builds a
     * new DeviceLocation.
     */
    public DeviceLocation toPayload() {
        return new DeviceLocation.DeviceLocationBuilder()
                .setProvider("network")
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAccuracy(accuracy)
                .build();
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        DataJsonMapper.fromJson(this, json);
    }

    public SignalSample() {
    }

    /**
     * Overwrites this instance's fields from the JSON before building, so the sample keeps the
     * parsed values. A SerializationException propagates before any DeviceLocation is built.
     */
    public DeviceLocation parsePayload(@NonNull JSONObject jsonObject) throws SerializationException {
        fromJson(jsonObject);
        return toPayload();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return DataJsonMapper.toJson(this);
    }
}
