/*
 * Builds a parameter map from a set of timed events. Builder2 collects the events alongside the
 * inherited builder fields, and create makes the instance. createParams then stores the events'
 * timestamp under one key and merges in the mapped event entries.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResponseParams extends LocationSensor {

    private TimedEvents events;

    private ResponseParams(Builder2 builder) {
        // The superclass reads its own fields from the same builder.
        super(builder);

        events = Builder2.getEvents(builder);
    }

    @Override
    public Map<String, Serializable> createParams() {
        Map<String, Serializable> map = new HashMap<>();

        // If setEvents was never called, events is null and this throws NullPointerException.
        // Because putAll runs second, a mapped entry with this same key would replace the
        // timestamp.
        map.put(ScanConstants.KEY_8, events.getTimestamp());
        map.putAll(ProbeReportMapper.toMapList(events.getEvents()));

        return map;
    }

    @Override
    public String getAppId() {
        return EncodedStrings3.ENCODED_STRING_5;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {

        private TimedEvents events;

        public Builder2 setEvents(TimedEvents events) {
            this.events = events;
            return this;
        }

        public ResponseParams create() {
            return new ResponseParams(this);
        }

        public static TimedEvents getEvents(Builder2 builder) {
            return builder.events;
        }

        /**
         * Returns the builder itself; only create produces a ResponseParams.
         */
        @Override
        public Builder2 build() {
            return this;
        }
    }
}
