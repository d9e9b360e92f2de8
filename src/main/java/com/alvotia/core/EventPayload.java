/*
 * Event with no parameters of its own: createParams returns a new empty HashMap on each call, and
 * getAppId reports EventTypes.SIMPLE. Builder.build() returns the builder itself, while
 * buildEvent() creates the event.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventPayload extends BaseEvent3 {

    private EventPayload(Builder builder) {
        super(builder);
    }

    @Override
    public Map<String, Serializable> createParams() {
        return new HashMap<>();
    }

    @Override
    public String getAppId() {
        return EventTypes.SIMPLE;
    }

    public static class Builder extends BaseEvent2.Builder2<Builder> {

        public EventPayload buildEvent() {
            return new EventPayload(this);
        }

        @Override
        public Builder build() {
            return this;
        }
    }
}
