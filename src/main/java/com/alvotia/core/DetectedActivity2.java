/*
 * Holds an activity reading as a type name, a confidence and a timestamp. It converts that reading
 * to and from a RetryPolicy, to and from JSON through DetectedActivityJson, and to a property map.
 * The two static methods translate between integer activity codes and names when reading from and
 * writing back to a RetryPolicy.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DetectedActivity2 implements JsonSerializable {
    public String activityType;
    public int confidence;
    public long timestamp;

    // Converte do JSON para o objeto.
    public DetectedActivity2(@NonNull JSONObject jsonObj) throws SerializationException {
        fromJson(jsonObj);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return DetectedActivityJson.toJson(this);
    }

    /**
     * Maps the policy's retries to the type name, its delay to confidence and its window millis to
     * the timestamp; toActivity reverses this mapping.
     */
    public DetectedActivity2(@NonNull RetryPolicy current) {
        this.activityType = nameFromActivityType(current.getRetries());
        this.confidence = current.getDelay();
        this.timestamp = current.getWindowMillis();
    }

    /**
     * activityTypeFromName never returns 6, so a policy built with 6 retries comes back with a
     * different retries value.
     */
    public RetryPolicy toActivity() {
        return new RetryPolicy.Builder2()
                .withRetries(activityTypeFromName(activityType))
                .withDelay(confidence)
                .withWindowMillis(timestamp)
                .build();
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        DetectedActivityJson.fromJson(this, json);
    }

    /**
     * The type name is added only through putIfNotNull; confidence and timestamp are always put,
     * boxed.
     */
    public Map<String, Serializable> toMap() {
        Map<String, Serializable> properties = new HashMap<>();
        MapUtils.putIfNotNull(properties, KeyTable2.KEY_01, activityType);
        properties.put(KeyTable2.KEY_02, confidence);
        properties.put(KeyTable2.KEY_03, timestamp);

        return properties;
    }

    /**
     * Codes 4 and 6, and any code not listed, all return KEY_08.
     */
    public static String nameFromActivityType(int atividade) {
        switch (atividade) {
            case 0:
                return KeyTable2.KEY_04;
            case 1:
                return KeyTable2.KEY_05;
            case 2:
                return KeyTable2.KEY_06;
            case 3:
                return KeyTable2.KEY_07;
            case 5:
                return KeyTable2.KEY_09;
            case 7:
                return KeyTable2.KEY_10;
            case 8:
                return KeyTable2.KEY_11;
            default:
                return KeyTable2.KEY_08;
        }
    }

    /**
     * Null, the string unknown and any unrecognised name give 4, and no name gives 6. Matching is
     * case-sensitive, so Walking gives 4 while walking gives 7.
     */
    public static int activityTypeFromName(String activityType) {
        if (activityType == null) {
            return 4;
        }
        switch (activityType) {
            case "in_vehicle":
                return 0;
            case "on_bicycle":
                return 1;
            case "on_foot":
                return 2;
            case "still":
                return 3;
            case "tilting":
                return 5;
            case "walking":
                return 7;
            case "running":
                return 8;
            case "unknown":
            default:
                return 4;
        }
    }

    public DetectedActivity2() {
    }
}
