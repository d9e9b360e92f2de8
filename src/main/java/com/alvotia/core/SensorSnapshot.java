/*
 * Mutable JSON-serializable copy of a Measurement2, with JSON reading and writing delegated to
 * RangeJsonCodec. The Measurement2 constructor stores the max value in confidence, the ratio in
 * distance and the min value in ratio. toSnapshot maps them back the same way, so a round trip
 * keeps each value in place.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class SensorSnapshot implements JsonSerializable {

    public SensorSnapshot(@NonNull final Measurement2 s) {
        this.confidence = s.getMaxValue();
        this.distance = s.getRatio();
        this.ratio = s.getMinValue();
    }

    public Measurement2 toSnapshot() {
        return new Measurement2.Builder()
                .setMaxValue(confidence)
                .setMinValue(ratio)
                .setRatio(distance)
                .build();
    }

    public SensorSnapshot() {
        super();
    }

    public SensorSnapshot(@NonNull final JSONObject json) throws SerializationException {
        this();
        this.fromJson(json);
    }

    public Float confidence;
    public double distance;
    public Float ratio;

    @Override
    public JSONObject toJson() throws SerializationException {
        return RangeJsonCodec.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        RangeJsonCodec.fromJson(this, json);
    }
}
