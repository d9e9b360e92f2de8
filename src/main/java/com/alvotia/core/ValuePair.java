package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class ValuePair implements JsonSerializable {
    public int firstValue;

    public int secondValue;

    public ValuePair() {
    }

    public ValuePair(JSONObject json) throws SdkException2 {
        this();
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws SdkException2 {
        IntPairJson.fromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SdkException2 {
        return IntPairJson.toJson(this);
    }

    public ValuePair(@NonNull ConfigRule pair) {
        firstValue = pair.getFirst();
        secondValue = pair.getSecond();
    }

    public ConfigRule toPair() {
        return new ConfigRule(firstValue, secondValue);
    }
}
