/*
 * Builds an event whose parameter map comes from an OperationResult. The builder gathers the base
 * event settings plus the result, and buildEvent hands the builder to the constructor.
 * createParams later copies the result's message, and its end time, start time and status through
 * putIfNotNull, into a new map. getAppId returns the client event type constant whatever the data.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ClientEvent extends BaseEvent3 {
    private final OperationResult data;

    public ClientEvent(ClientEventBuilder builder) {
        super(builder);
        data = builder.data;
    }

    /**
     * This is the only way to get a builder, because the builder's constructor is private.
     */
    public static ClientEventBuilder builder() {
        return new ClientEventBuilder();
    }

    @Override
    public Map<String, Serializable> createParams() {
        // data is dereferenced without a check, so an event built without setData throws
        // NullPointerException here.
        HashMap<String, Serializable> result = new HashMap<>();

        // The message goes in with a plain put, unlike the three putIfNotNull calls below, so a
        // null message still creates an entry.
        result.put(StorageKeyNames.MESSAGE_KEY, data.getMessage());
        MapUtils.putIfNotNull(result, StorageKeyNames.END_TIME_KEY, data.getEndTime());
        MapUtils.putIfNotNull(result, StorageKeyNames.START_TIME_KEY, data.getStartTime());
        MapUtils.putIfNotNull(result, StorageKeyNames.STATUS_KEY, data.getStatus());

        return result;
    }

    @Override
    public String getAppId() {
        return StringConstants2.CLIENT_EVENT_TYPE;
    }

    public static class ClientEventBuilder extends BaseEvent2.Builder2<ClientEventBuilder> {
        private OperationResult data;

        private ClientEventBuilder() {
        }

        public ClientEventBuilder setData(OperationResult data) {
            this.data = data;
            return this;
        }

        /**
         * This returns the builder itself, not an event, so callers need buildEvent to get a
         * ClientEvent.
         */
        @Override
        public ClientEventBuilder build() {
            return this;
        }

        public ClientEvent buildEvent() {
            return new ClientEvent(this);
        }
    }
}
