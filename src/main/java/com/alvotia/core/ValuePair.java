/*
 * Mutable pair of ints that converts to and from JSON through IntPairJson, and to and from a
 * ConfigRule.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ValuePair implements JsonSerializable {
    public int firstValue;

    public int secondValue;

    public ValuePair() {
    }

    /**
     * Chains to the no-arg constructor, so both fields start at 0 before IntPairJson fills them
     * from the JSON.
     */
    public ValuePair(JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        IntPairJson.fromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return IntPairJson.toJson(this);
    }

    public ValuePair(@NonNull ConfigRule pair) {
        firstValue = pair.getFirst();
        secondValue = pair.getSecond();
    }

    /**
     * Builds a new ConfigRule from the current field values on each call, so later changes to the
     * fields do not affect rules already returned.
     */
    public ConfigRule toPair() {
        return new ConfigRule(firstValue, secondValue);
    }
}
