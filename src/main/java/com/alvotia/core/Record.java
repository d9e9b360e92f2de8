package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Mutable record with public fields. It converts to and from a scored label and to and from JSON.
 */
public class Record implements JsonSerializable {

    public String name;
    public double score;
    public Integer code;

    /**
     * The label must not be null. Its code may be null, because the code field is a boxed Integer.
     */
    public Record(@NonNull ScoredLabel label) {
        this.name = label.getName();
        this.score = label.getScore();
        this.code = label.getCode();
    }

    public ScoredLabel toScoredLabel() {
        return new ScoredLabel.ScoredLabelBuilder()
            .setName(name)
            .setCode(code)
            .setScore(score)
            .build();
    }

    /**
     * Runs the empty constructor first, so fields absent from the JSON keep their defaults: null,
     * or 0.0 for the score. Parse failures come out as SerializationException.
     */
    public Record(@NonNull JSONObject object) throws SerializationException {
        this();
        this.fromJson(object);
    }

    @Override
    public void fromJson(JSONObject object) throws SerializationException {
        RecordJsonCodec.fromJson(this, object);
    }

    /**
     * Needed for the JSON constructor, and for code that fills in the fields afterwards.
     */
    public Record() {
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return RecordJsonCodec.toJson(this);
    }
}
