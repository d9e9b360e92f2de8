/*
 * Event type whose parameters come from a Snapshot3 payload and whose app id is a fixed constant;
 * its builder extends the shared BaseEvent2 builder and adds the payload.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventPayload7 extends BaseEvent3 {

    private final Snapshot3 payload;

    private EventPayload7(Builder2 builder) {
        super(builder);
        this.payload = Builder2.getPayload(builder);
    }

    @Override
    public Map<String, Serializable> createParams() {
        // Builds a new map on each call; payload is dereferenced here, so an event built without
        // withPayload fails at this point.
        Map<String, Serializable> keyValues = new HashMap<>();

        MapUtils.putIfNotNull(keyValues, KeyConstants.KEY_ONE, payload.getDeviceId());
        MapUtils.putIfNotNull(keyValues, KeyConstants.KEY_TWO, payload.getStatusCode());
        MapUtils.putIfNotNull(keyValues, KeyConstants.KEY_THREE, payload.getSessionId());
        MapUtils.putIfNotNull(keyValues, KeyConstants.KEY_FOUR, payload.getStartTime());
        MapUtils.putIfNotNull(keyValues, KeyConstants.KEY_FIVE, payload.getEndTime());

        return keyValues;
    }

    @Override
    public String getAppId() {
        return StringConstants2.CONST_16;
    }

    public static class Builder2 extends BaseEvent2.Builder2<EventPayload7.Builder2> {

        private Snapshot3 payload;

        public Builder2 withPayload(Snapshot3 payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Returns the builder itself rather than an event; buildEvent is what creates the
         * EventPayload7.
         */
        @Override
        public Builder2 build() {
            return this;
        }

        public static Snapshot3 getPayload(Builder2 builder) {
            return builder.payload;
        }

        /**
         * Each call makes a new event from the builder's current state.
         */
        public EventPayload7 buildEvent() {
            return new EventPayload7(this);
        }
    }
}
