/*
 * Builds an event whose parameter map combines a DeviceInfo config and a CacheEntry through
 * EventPayloadBuilder with the flag TRUE, and whose app id is a constant from EncodedStrings3. The
 * constructor reads both values back from the builder through its static readers.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ContextualEvent extends LocationSensor {

    private final CacheEntry userData;
    private final DeviceInfo config;

    public ContextualEvent(Builder2 builder) {
        super(builder);
        this.config = Builder2.readConfig(builder);
        this.userData = Builder2.getTimestamp(builder);
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {
        private DeviceInfo config;
        private CacheEntry userData;

        @Override
        public Builder2 setConfig(DeviceInfo config) {
            super.setConfig(config);
            this.config = config;
            return this;
        }

        public Builder2 setUserData(CacheEntry userData) {
            this.userData = userData;
            return this;
        }

        public static DeviceInfo readConfig(Builder2 w) {
            return w.config;
        }

        public ContextualEvent build9() {
            return new ContextualEvent(this);
        }

        /**
         * Returns the stored userData, which the constructor uses.
         */
        public static CacheEntry getTimestamp(Builder2 w) {
            return w.userData;
        }

        /**
         * Returns the builder itself. Only build9 creates a ContextualEvent.
         */
        @Override
        public Builder2 build() { return this; }
    }

    @Override
    public Map<String, Serializable> createParams() {
        // Copies the result into a new HashMap, so callers get a mutable map separate from the one
        // EventPayloadBuilder returned.
        return new HashMap<>(EventPayloadBuilder.buildEventMapWithFlag(config, userData, Boolean.TRUE));
    }

    @Override
    public String getAppId() {
        return EncodedStrings3.ENCODED_STRING_16;
    }
}
