/*
 * Event built through its nested Builder2. It turns a FingerprintPair into a four-entry parameter
 * map and reports a fixed app id. Its token comes from BaseEvent3.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MetricsEvent extends BaseEvent3 {
    /**
     * Set once from the builder's client. Nothing here checks it for null, so createParams throws
     * NullPointerException if setClient was never called.
     */
    private final FingerprintPair SSL_Exc;

    private MetricsEvent(Builder2 builder) {
        super(builder);
        FingerprintPair errorKey = builder.client;
        SSL_Exc = errorKey;
    }

    @Override
    public Map<String, Serializable> createParams() {
        Map<String, Serializable> metrics = new HashMap<>();
        metrics.put(EncodedStrings.encodedValueA, SSL_Exc.getSecond().getLabel());
        metrics.put(KeyConstants3.keyCode, SSL_Exc.getFirst().getLabel());
        metrics.put(KeyConstants3.keyDetail, SSL_Exc.getFirst().getFirstSeen());
        metrics.put(KeyConstants3.keyMessage, SSL_Exc.getFirst().getLastSeen());

        return metrics;
    }

    @Override
    public String getAppId() {
        return StringConstants2.CONST_08;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {
        private FingerprintPair client;

        /**
         * Returns the builder itself, not an event; build23 is the call that creates a
         * MetricsEvent.
         */
        @Override
        public Builder2 build() {
            return this;
        }

        public Builder2 setClient(FingerprintPair client) {
            this.client = client;
            return this;
        }

        public MetricsEvent build23() {
            return new MetricsEvent(this);
        }
    }

}
