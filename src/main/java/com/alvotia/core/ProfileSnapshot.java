/*
 * Mutable, JSON-serializable copy of a MeasurementSample's flag, score and optional score, which
 * converts back with toModel. JSON reading and writing go through ProfileSnapshotJson, and the
 * JSON constructor runs the empty constructor before filling the fields via fromJson.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ProfileSnapshot implements JsonSerializable {
    public Boolean enabled;
    public double score;
    public Double ratio;

    public ProfileSnapshot(@NonNull MeasurementSample model) {
        enabled = model.getFlag();
        score = model.getScore();
        ratio = model.getOptionalScore();
    }

    public MeasurementSample toModel() {
        return new MeasurementSample.MeasurementSampleBuilder()
                .setFlag(enabled)
                .setOptionalScore(ratio)
                .setScore(score)
                .build();
    }

    public ProfileSnapshot(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        ProfileSnapshotJson.fromJson(this, json);
    }

    public ProfileSnapshot() {}

    @Override
    public JSONObject toJson() throws SerializationException {
        return ProfileSnapshotJson.toJson(this);
    }
}
