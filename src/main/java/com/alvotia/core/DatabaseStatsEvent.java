/*
 * Builds an analytics event whose parameters come from a wrapped payload. The nested Builder
 * gathers the payload and the base-event settings, and build22 creates the event. createParams
 * then turns the payload's value into a report map, and getAppId returns a fixed constant.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DatabaseStatsEvent extends BaseEvent3 {
    private ObjectWrapper payload;

    /**
     * Private, so instances come only from Builder.build22; the payload copied here is the one
     * createParams reads later.
     */
    private DatabaseStatsEvent(Builder builder) {
        super(builder);
        payload = builder.payload;
    }

    @Override
    public Map<String, Serializable> createParams() {
        // Copies the report into a fresh HashMap, so callers can change the result without
        // touching the map buildReport returned; a payload never set on the builder makes
        // payload.getValue() throw a NullPointerException here.
        Map<String, Serializable> params = new HashMap<>(PayloadMapper.buildReport(payload.getValue()));
        return params;
    }

    @Override
    public String getAppId() {
        return StringConstants2.CONST_04;
    }

    public static class Builder extends BaseEvent2.Builder2<Builder> {
        private ObjectWrapper payload;

        public Builder setPayload(ObjectWrapper payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Returns the builder itself rather than an event, which satisfies the BaseEvent2.Builder2
         * signature; call build22 to get the event.
         */
        @Override
        public Builder build() {
            return this;
        }

        public DatabaseStatsEvent build22() {
            return new DatabaseStatsEvent(this);
        }
    }
}
