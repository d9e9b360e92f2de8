/*
 * A mutable, JSON-serializable copy of a Measurement that converts in both directions.
 * ScoreSampleJsonCodec does the JSON encoding and decoding.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ScoreSample implements JsonSerializable {

    /**
     * delay and sampleCount are boxed, so they stay null after the no-arg constructor unless JSON
     * sets them, while confidence defaults to 0.0.
     */
    public Double delay;
    public double confidence;
    public Integer sampleCount;

    /**
     * Fields are renamed on the way in: count goes to sampleCount, score to confidence and ratio
     * to delay. toRecord maps them back.
     */
    public ScoreSample(@NonNull Measurement measurement) {
        this.sampleCount = measurement.getCount();
        this.confidence = measurement.getScore();
        this.delay = measurement.getRatio();
    }

    public Measurement toRecord() {
        return new Measurement.MeasurementBuilder()
                .setCount(sampleCount)
                .setRatio(delay)
                .setScore(confidence)
                .build();
    }

    /**
     * Starts from the empty state and then fills the fields from the JSON. A
     * SerializationException from the codec propagates out of the constructor.
     */
    public ScoreSample(@NonNull JSONObject jsonObject) throws SerializationException {
        this();
        fromJson(jsonObject);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        ScoreSampleJsonCodec.fromJson(this, json);
    }

    public ScoreSample() {
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return ScoreSampleJsonCodec.toJson(this);
    }
}
