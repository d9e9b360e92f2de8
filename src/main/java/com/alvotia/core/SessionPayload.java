package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionPayload extends LocationSensor {
    /**
     * This is set only from the builder. createParams reads both parts of it without a null check.
     */
    private ConnectionInfoCollectedEvent payload;

    private SessionPayload(Builder2 builder) {
        super(builder);
        payload = Builder2.getPayload(builder);
    }

    @Override
    public String getAppId() {
        return EventIds.SESSION_PAYLOAD;
    }

    @Override
    public Map<String, Serializable> createParams() {
        final Map<String, Serializable> params = new HashMap<>();
        params.putAll(ToggleSettings.toMap(payload.getFirst()));
        params.putAll(FlagsJson.toMap(payload.getSecond()));
        return params;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {
        private ConnectionInfoCollectedEvent payload;

        public Builder2 setPayload(ConnectionInfoCollectedEvent payload) {
            this.payload = payload;
            return this;
        }

        public static ConnectionInfoCollectedEvent getPayload(Builder2 builder) {
            return builder.payload;
        }

        /**
         * build() returns the builder itself. Only create() makes a SessionPayload.
         */
        @Override
        public Builder2 build() {
            return this;
        }

        public SessionPayload create() {
            return new SessionPayload(this);
        }
    }
}
