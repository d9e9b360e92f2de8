/*
 * Turns a LocationBatch supplied through the nested builder into the flat parameter map an event
 * sends. The builder collects the batch, and buildAppStateEvent hands it to the event.
 * createParams then merges the scan batch entries with an optional nested connection map and an
 * optional timestamp.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppStateEvent2 extends LocationSensor {
    private LocationBatch config;

    /**
     * The tag argument is ignored; buildAppStateEvent passes null for it.
     */
    public AppStateEvent2(Builder2 builder, ConstructorTag marker) {
        this(builder);
    }

    private AppStateEvent2(AppStateEvent2.Builder2 builder) {
        super(builder);
        this.config = Builder2.configOf(builder);
    }

    @Override
    public Map<String, Serializable> createParams() {
        // Needs setConfig to have been called with a non-null batch, otherwise this line throws a
        // NullPointerException.
        WifiConnectionInfo location = this.config.getLocation();
        ScanResultBatch batch = new ScanResultBatch(this.config.getItems(), this.config.getTimestampMillis());
        WifiConnectionPayload payload = null;
        if (location != null) {
            payload = new WifiConnectionPayload(location);
        }

        Map<String, Serializable> params = new HashMap();
        // Batch entries go in first, so the keys written below replace any batch entry with the
        // same key.
        params.putAll(batch.toMap());
        if (payload != null) {
            // Wrapped in a HashMap so the nested value is Serializable, as the map's value type
            // requires.
            params.put(ConfigKeys.FIRST_VALUE, new HashMap(payload.toMap()));
        }

        MapUtils.putIfNotNull(params, ConfigKeys.SECOND_VALUE, this.config.getTimestamp());
        return params;
    }

    @Override
    public String getAppId() {
        return EncodedStrings3.ENCODED_STRING_4;
    }

    public static class Builder2 extends BaseEvent2.Builder2<AppStateEvent2.Builder2> {
        private LocationBatch config;

        public Builder2() {
        }

        public AppStateEvent2.Builder2 setConfig(LocationBatch config) {
            this.config = config;
            return this;
        }

        @Override
        public AppStateEvent2.Builder2 build() {
            return this;
        }

        public AppStateEvent2 buildAppStateEvent() {
            return new AppStateEvent2(this, null);
        }

        public static LocationBatch configOf(AppStateEvent2.Builder2 builder) {
            return builder.config;
        }
    }
}
