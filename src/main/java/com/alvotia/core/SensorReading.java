/*
 * Carries a latitude, a longitude and an optional accuracy flag between a GeoPoint model, a
 * string-keyed Serializable map and JSON. An instance can be filled from a GeoPoint, filled from a
 * JSONObject, or left empty. toModel rebuilds a GeoPoint from the fields, and the JSON conversion
 * in both directions is handed to BoundsJson.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SensorReading implements JsonSerializable {

    /**
     * Boxed, so unlike the coordinates it can hold null.
     */
    public Boolean accurate;
    public double latitude;
    public double longitude;

    public SensorReading(@NonNull final GeoPoint geoPoint) {
        this.latitude = geoPoint.getLatitude();
        this.longitude = geoPoint.getLongitude();
        this.accurate = geoPoint.getAccurate();
    }

    public SensorReading(@NonNull final JSONObject json) throws SerializationException {
        // Runs the empty constructor first and then fills the fields from json; a
        // SerializationException from parsing reaches the caller.
        this();
        fromJson(json);
    }

    public SensorReading() {
    }

    public GeoPoint toModel() {
        return new GeoPoint.Builder()
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAccurate(accurate)
                .build();
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        // The coordinates are autoboxed to Double so they fit the Serializable-valued map.
        map.put(SensorReadingKeys.LATITUDE, latitude);
        map.put(SensorReadingKeys.LONGITUDE, longitude);
        // The accuracy flag goes through MapUtils.putIfNotNull instead of a direct put like the
        // coordinates.
        MapUtils.putIfNotNull(map, SensorReadingKeys.ACCURATE, accurate);
        return map;
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        BoundsJson.fromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return BoundsJson.toJson(this);
    }
}
