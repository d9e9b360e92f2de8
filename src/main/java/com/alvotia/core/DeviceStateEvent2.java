/*
 * Turns a TokenRecord into the parameter map of an event whose app id is the device-state event
 * type. The record travels from DeviceEventBuilder.setDeviceInfo through the private constructor.
 * buildEvent creates the event, while build only returns the builder.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeviceStateEvent2 extends BaseEvent3 {
    private TokenRecord deviceInfo;

    private DeviceStateEvent2(DeviceEventBuilder builder) {
        super(builder);
        deviceInfo = DeviceEventBuilder.getDeviceInfo(builder);
    }

    @Override
    public Map<String, Serializable> createParams() {
        Map<String, Serializable> params = new HashMap<>();

        // The token and the timestamp formatted by DateUtils2.formatHour are always put, even when
        // null. The other fields are added only when non-null, and the last two come from config
        // rather than from the record. A null record makes this method throw NullPointerException.
        params.put(KeyNames2.keyFirst, deviceInfo.getToken());
        params.put(KeyNames2.keySecond, DateUtils2.formatHour(deviceInfo.getTimestampMillis()));
        MapUtils.putIfNotNull(params, KeyNames2.keyThird, deviceInfo.getLabel());
        MapUtils.putIfNotNull(params, KeyNames2.keyFourth, deviceInfo.getStartTime());
        MapUtils.putIfNotNull(params, KeyNames2.keyFifth, deviceInfo.getEndTime());
        MapUtils.putIfNotNull(params, KeyNames2.keyEighth, deviceInfo.getScore());
        MapUtils.putIfNotNull(params, KeyNames2.keySixth, config.getSensors());
        MapUtils.putIfNotNull(params, KeyNames2.keySeventh, config.getWifiSsids());

        return params;
    }

    @Override
    public String getAppId() {
        return StringConstants2.DEVICE_STATE_EVENT_TYPE;
    }

    public static class DeviceEventBuilder extends BaseEvent2.Builder2<DeviceEventBuilder> {
        public static TokenRecord getDeviceInfo(DeviceEventBuilder builder) {
            return builder.deviceInfo;
        }

        private TokenRecord deviceInfo;

        public DeviceEventBuilder setDeviceInfo(TokenRecord recordInfo) {
            this.deviceInfo = recordInfo;

            return this;
        }

        /**
         * setDeviceInfo must be called first, because the event keeps whatever record the builder
         * holds at this moment.
         */
        public DeviceStateEvent2 buildEvent() {
            return new DeviceStateEvent2(this);
        }

        // Returns this builder for chained calls.
        @Override
        public DeviceEventBuilder build() {
            return this;
        }
    }
}
