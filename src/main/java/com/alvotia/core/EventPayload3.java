package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Event whose parameters carry a single int value under ConfigKeys2.VALUE.
 */
public class EventPayload3 extends LocationSensor {
    private IntValue data;

    @Override
    public String getAppId() {
        return EncodedStrings3.ENCODED_STRING_12;
    }

    @Override
    public Map<String, Serializable> createParams() {
        final Map<String, Serializable> params = new HashMap<>();
        // data must be set on the builder before this runs, or getValue throws on null.
        params.put(ConfigKeys2.VALUE, data.getValue());
        return params;
    }

    private EventPayload3(Builder2 builder) {
        super(builder);
        data = builder.dataValue;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {
        private IntValue dataValue;

        public Builder2 setData(IntValue value) {
            dataValue = value;
            return this;
        }

        /**
         * buildPayload creates the event; build only returns the builder itself, for the base
         * builder's chaining.
         */
        public EventPayload3 buildPayload() {
            return new EventPayload3(this);
        }

        @Override
        public Builder2 build() {
            return this;
        }
    }
}
