/*
 * Turns a device state, given through the nested builder with an optional timestamp, into the
 * parameter map of an event. createParams flattens the state through SignalPayload and adds the
 * timestamp. buildEvent restamps the base payload with fixed texts before returning it. The
 * builder's build returns the builder itself, and buildDeviceStateEvent creates the event.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeviceStateEvent extends LocationSensor {
    private final String successMessage;
    private final String failureMessage;
    private final SignalSource state;
    private final Long timestamp;

    public DeviceStateEvent(DeviceStateEvent.Builder2 builder) {
        super(builder);
        this.successMessage = "Successfully sent a device state event";
        this.failureMessage = "Failure to send a device state event";
        this.state = DeviceStateEvent.Builder2.getConfig(builder);
        this.timestamp = DeviceStateEvent.Builder2.getTimestamp(builder);
    }

    @Override
    public ClientPayload buildEvent(boolean hasBatteryLevel) {
        // Copies the base payload into a builder, sets its source and tracking id to fixed texts
        // and builds a new payload; the flag is passed to the base unchanged.
        return super.buildEvent(hasBatteryLevel).toBuilder().setSource("Successfully sent a device state event").setTrackingId("Failure to send a device state event").build();
    }

    @Override
    public Map<String, Serializable> createParams() {
        SignalPayload config = new SignalPayload(this.state);
        Map<String, Serializable> params = new HashMap();
        // State entries go in first, so a timestamp written under the same key replaces the one
        // from the state.
        params.putAll(config.toMap());
        // Added through putIfNotNull, since the timestamp is a nullable Long taken from the
        // builder.
        MapUtils.putIfNotNull(params, StringConstants7.stringConstant63, this.timestamp);
        return params;
    }

    @Override
    public String getAppId() {
        return EncodedStrings3.ENCODED_STRING_19;
    }

    public static class Builder2 extends BaseEvent2.Builder2<DeviceStateEvent.Builder2> {
        private SignalSource state;
        private Long timestamp;

        public Builder2() {
        }

        public DeviceStateEvent.Builder2 setState(SignalSource state) {
            this.state = state;
            return this;
        }

        public DeviceStateEvent.Builder2 setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public DeviceStateEvent.Builder2 build() {
            // Returns the builder itself for chaining; call buildDeviceStateEvent to get the
            // event.
            return this;
        }

        public DeviceStateEvent buildDeviceStateEvent() {
            return new DeviceStateEvent(this);
        }

        public static SignalSource getConfig(DeviceStateEvent.Builder2 builder) {
            return builder.state;
        }

        public static Long getTimestamp(DeviceStateEvent.Builder2 builder) {
            return builder.timestamp;
        }
    }
}
