package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Location event carrying a batch of records split into base and added sets, each record
 * written with the device fields (see {@link EventPayloadBuilder#buildEventsMap}).
 */
public class DeviceInfoEvent extends LocationSensor {

    // Event type name, a hidden string like the other event types.
    private static final String EVENT_TYPE = StringDecoder.decryptDefault(new byte[]{});

    private final DeviceInfo deviceInfo;
    private final ObjectSetPair profile;

    public DeviceInfoEvent(Builder builder) {
        super(builder);
        this.deviceInfo = Builder.getConfig(builder);
        this.profile = builder.profile;
    }

    @Override
    public String getAppId() {
        return EVENT_TYPE;
    }

    @Override
    public Map<String, Serializable> createParams() {
        return new HashMap<>(EventPayloadBuilder.buildEventsMap(deviceInfo, profile));
    }

    /**
     * build() returns the builder itself, as in the other event builders; buildInfoEvent()
     * creates the event.
     */
    public static class Builder extends BaseEvent2.Builder2<Builder> {
        private ObjectSetPair profile;

        public Builder setProfile(ObjectSetPair profile) {
            this.profile = profile;
            return this;
        }

        @Override
        public Builder build() {
            return this;
        }

        public DeviceInfoEvent buildInfoEvent() {
            return new DeviceInfoEvent(this);
        }
    }
}
