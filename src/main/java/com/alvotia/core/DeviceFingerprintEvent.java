package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeviceFingerprintEvent extends LocationSensor {
    private NameSet nameSet;

    private DeviceFingerprintEvent(DeviceFingerprintEventBuilder b) {
        super(b);
        this.nameSet = DeviceFingerprintEventBuilder.getNameSet(b);
    }

    @Override
    public Map<String, Serializable> createParams() {
        HashMap<String, Serializable> m = new HashMap<>();
        m.putAll(ConfigMapper.toMap(nameSet));
        return m;
    }

    @Override
    public String getAppId() {
        return ApiKeys.nameKey;
    }

    public static class DeviceFingerprintEventBuilder extends BaseEvent2.Builder2<DeviceFingerprintEvent.DeviceFingerprintEventBuilder> {
        private NameSet nameSet;

        public DeviceFingerprintEventBuilder() {
        }

        public DeviceFingerprintEvent.DeviceFingerprintEventBuilder setNameSet(NameSet nameSet) {
            this.nameSet = nameSet;
            return this;
        }

        public static NameSet getNameSet(DeviceFingerprintEvent.DeviceFingerprintEventBuilder b) {
            return b.nameSet;
        }

        @Override
        public DeviceFingerprintEvent.DeviceFingerprintEventBuilder build() {
            return this;
        }

        public DeviceFingerprintEvent buildEvent() {
            return new DeviceFingerprintEvent(this);
        }
    }
}
