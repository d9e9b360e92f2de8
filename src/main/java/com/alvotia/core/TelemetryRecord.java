/*
 * Mutable location record with public fields that can be filled from a DeviceLocation, from JSON
 * through SensorJsonMapper, or left at defaults, and turned back into a map, JSON or a
 * DeviceLocation builder. Latitude, longitude and accuracy are primitives and always present; the
 * other measurements are boxed and may be null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TelemetryRecord implements JsonSerializable {

    public double latitude;
    public double longitude;
    public Double altitude;
    public Float bearing;
    public Float speed;
    public String provider;
    public float accuracy;
    public Float verticalAccuracy;
    public Float bearingAccuracy;
    public Float speedAccuracy;

    /**
     * Takes a snapshot of every field of the given location.
     */
    public TelemetryRecord(@NonNull DeviceLocation deviceLocation) {
        this.latitude = deviceLocation.getLatitude();
        this.longitude = deviceLocation.getLongitude();
        this.altitude = deviceLocation.getAltitude();
        this.bearing = deviceLocation.getBearing();
        this.speed = deviceLocation.getSpeed();
        this.provider = deviceLocation.getProvider();
        this.accuracy = deviceLocation.getAccuracy();
        this.verticalAccuracy = deviceLocation.getVerticalAccuracy();
        this.bearingAccuracy = deviceLocation.getBearingAccuracy();
        this.speedAccuracy = deviceLocation.getSpeedAccuracy();
    }

    /**
     * Any SerializationException from fromJson passes straight to the caller, leaving no object.
     */
    public TelemetryRecord(@NonNull JSONObject json) throws SerializationException {
        fromJson(json);
    }

    /**
     * Leaves latitude, longitude and accuracy at 0 and every boxed field and provider null.
     */
    public TelemetryRecord() {

    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SensorJsonMapper.fillFromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return SensorJsonMapper.toJson(this);
    }

    public Map<String, Serializable> toMap() {
        // Primitive fields are put directly since they can't be null; boxed fields and provider go
        // through MapUtils.putIfNotNull instead. The doubles and floats are autoboxed to Double
        // and Float values.
        Map<String, Serializable> map = new HashMap<>();

        map.put(StringKeys2.CONSTANT_02, latitude);
        map.put(StringKeys2.CONSTANT_03, longitude);
        MapUtils.putIfNotNull(map, StringKeys2.CONSTANT_07, altitude);
        MapUtils.putIfNotNull(map, StringKeys2.CONSTANT_08, bearing);
        MapUtils.putIfNotNull(map, StringKeys2.CONSTANT_09, speed);
        MapUtils.putIfNotNull(map, StringKeys2.CONSTANT_14, provider);
        map.put(StringKeys2.CONSTANT_04, accuracy);
        MapUtils.putIfNotNull(map, StringKeys2.CONSTANT_10, verticalAccuracy);
        MapUtils.putIfNotNull(map, StringKeys2.CONSTANT_11, bearingAccuracy);
        MapUtils.putIfNotNull(map, StringKeys2.CONSTANT_12, speedAccuracy);

        return map;
    }

    /**
     * Sets all ten fields on a new builder, the reverse of the DeviceLocation constructor above.
     */
    public DeviceLocation.DeviceLocationBuilder toBuilder() {
        return new DeviceLocation.DeviceLocationBuilder()
                .setLatitude(this.latitude)
                .setLongitude(this.longitude)
                .setAltitude(this.altitude)
                .setBearing(this.bearing)
                .setSpeed(this.speed)
                .setProvider(this.provider)
                .setAccuracy(this.accuracy)
                .setVerticalAccuracy(this.verticalAccuracy)
                .setBearingAccuracy(this.bearingAccuracy)
                .setSpeedAccuracy(this.speedAccuracy);
    }
}
