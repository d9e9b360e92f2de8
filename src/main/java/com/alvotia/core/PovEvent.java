/*
 * Builds an event whose parameters come from a DeviceEvent. createParams wraps the source in a
 * DeviceStatePayload and copies its map into a new HashMap, while getAppId returns the type string
 * set on the builder. Callers chain setSource and setType, then call buildEvent.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PovEvent extends BaseEvent3 {
    private final DeviceEvent source;

    private final String type;

    private PovEvent(PovEventBuilder builder) {
        super(builder);
        source = builder.source;
        type = builder.type;
    }

    @Override
    public Map<String, Serializable> createParams() {
        // The payload is rebuilt from source on every call and copied into a fresh map, so callers
        // can change the result freely.
        DeviceStatePayload state = new DeviceStatePayload(source);
        HashMap<String, Serializable> params = new HashMap<>();
        params.putAll(state.toMap());
        return params;
    }

    @Override
    public String getAppId() {
        // This returns null if setType was never called.
        return type;
    }

    public static class PovEventBuilder extends BaseEvent2.Builder2<PovEventBuilder> {
        private DeviceEvent source;
        private String type;

        public PovEventBuilder setSource(DeviceEvent event) {
            this.source = event;
            return this;
        }

        public PovEventBuilder setType(String type) {
            this.type = type;
            return this;
        }

        @Override
        public PovEventBuilder build() {
            // This returns the builder; only buildEvent creates a PovEvent.
            return this;
        }

        public PovEvent buildEvent() {
            return new PovEvent(this);
        }
    }
}
