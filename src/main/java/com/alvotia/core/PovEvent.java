package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PovEvent extends BaseEvent3 {
    private final DeviceEvent source;

    private final String type;

    private PovEvent(SensorEventBuilder builder) {
        super(builder);
        source = builder.source;
        type = builder.type;
    }

    @Override
    public Map<String, Serializable> createParams() {
        DeviceStatePayload state = new DeviceStatePayload(source);
        HashMap<String, Serializable> params = new HashMap<>();
        params.putAll(state.toMap());
        return params;
    }

    @Override
    public String getAppId() {
        return type;
    }

    public static class SensorEventBuilder extends BaseEvent2.Builder2<SensorEventBuilder> {
        private DeviceEvent source;
        private String type;

        public SensorEventBuilder setSource(DeviceEvent event) {
            this.source = event;
            return this;
        }

        public SensorEventBuilder setType(String type) {
            this.type = type;
            return this;
        }

        @Override
        public SensorEventBuilder build() {
            return this;
        }

        public PovEvent buildEvent() {
            return new PovEvent(this);
        }
    }
}
