package com.alvotia.core;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps parameters as a JSON payload in an EventRecord.
 */
public class EventBuilder {
    public EventRecord buildEvent(
        Long timestamp, Map<String, Serializable> parameters,
        String sourceType
    ) {
        // Without an explicit priority, events get the maximum int value.
        int priority = Integer.MAX_VALUE;
        return this.buildEventWithCount(timestamp, parameters, sourceType, priority);
    }

    /**
     * The timestamp is unboxed, so a null value throws NullPointerException.
     */
    public EventRecord buildEventWithCount(Long timestamp, Map<String, Serializable> parameters, String sourceType, int priority) {
        JSONObject parameterJson = JsonUtils.toJsonObject(parameters);

        return new EventRecord.Builder2()
                .setStartTime(timestamp.longValue())
                .setPayload(parameterJson)
                .setSource(sourceType)
                .setPriority(priority)
                .build();
    }
}
