/*
 * Holds a count and a time copied from an IdTimestampPair and converts them back into one, into a
 * two-entry map, or to and from JSON via SampleRecordJson.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SampleRecord implements JsonSerializable {
    public int sampleCount;
    public long sampleTime;

    public SampleRecord(@NonNull IdTimestampPair idTimestampPair) {
        this.sampleCount = idTimestampPair.getEventId();
        this.sampleTime = idTimestampPair.getTimestamp();
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        // The int and long are boxed to Integer and Long, which is what lets them sit in a map of
        // Serializable values.
        map.put(Keys2.KEY_A, sampleCount);
        map.put(Keys2.KEY_B, sampleTime);
        return map;
    }

    public IdTimestampPair toSample() {
        return new IdTimestampPair(sampleCount, sampleTime);
    }

    /**
     * Fields start at zero from the empty constructor and keep those values wherever fromJson does
     * not set them.
     */
    public SampleRecord(@NonNull JSONObject json) throws SerializationException{
        this();
        fromJson(json);
    }

    public SampleRecord() {
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return SampleRecordJson.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SampleRecordJson.fillFromJson(this, json);
    }
}
