/*
 * Carries one EventBatch as a LocationSensor whose parameters are that batch's serialized items. A
 * ConfigSignalBuilder collects the batch through setConfig, and build2 constructs the signal.
 * createParams copies ItemsSerializer's output into a new HashMap on each call, so callers may
 * change the result without touching the batch.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigSignal extends LocationSensor {
    private EventBatch config;

    private ConfigSignal(ConfigSignalBuilder builder) {
        super(builder);
        this.config = ConfigSignalBuilder.getConfig(builder);
    }

    @Override
    public Map<String, Serializable> createParams() {
        HashMap<String, Serializable> hashMap = new HashMap<>();
        hashMap.putAll(new ItemsSerializer(this.config).toMap());
        return hashMap;
    }

    @Override
    public String getAppId() {
        return EncodedStrings3.ENCODED_STRING_9;
    }

    public static class ConfigSignalBuilder extends BaseEvent2.Builder2<ConfigSignalBuilder> {
        private EventBatch config3;

        public static EventBatch getConfig(ConfigSignalBuilder builder) {
            return builder.config3;
        }

        public ConfigSignalBuilder setConfig(EventBatch active) {
            this.config3 = active;
            return this;
        }

        public ConfigSignal build2() {
            return new ConfigSignal(this);
        }

        /**
         * Overrides Builder2's build to hand back this builder rather than a signal; only build2
         * creates a ConfigSignal.
         */
        @Override
        public ConfigSignalBuilder build() {
            return this;
        }
    }
}
