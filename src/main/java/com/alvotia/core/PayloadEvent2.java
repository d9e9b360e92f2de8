/*
 * An event whose parameters come from a single TimedKey payload. Builder2 collects the payload,
 * buildEvent constructs the event, and the constructor reads the payload back through
 * Builder2.getPayload. createParams expands the payload into a map via ReportPayload.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PayloadEvent2 extends LocationSensor {

    private TimedKey payload;

    private PayloadEvent2(Builder2 builder) {
        super(builder);
        this.payload = Builder2.getPayload(builder);
    }

    /**
     * Returns a fresh HashMap on each call, holding only the entries that ReportPayload.toMap
     * gives for the current payload.
     */
    @Override
    public Map<String, Serializable> createParams() {
        final Map<String, Serializable> params = new HashMap<>();
        final ReportPayload reportPayload = new ReportPayload(payload);
        params.putAll(reportPayload.toMap());

        return params;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {

        private TimedKey payload;

        public Builder2() {
            super();
        }

        public Builder2 setPayload(TimedKey payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Returns the builder itself, not an event; buildEvent is what produces a PayloadEvent2.
         */
        @Override
        public Builder2 build() {
            return this;
        }

        public PayloadEvent2 buildEvent() {
            return new PayloadEvent2(this);
        }

        public static TimedKey getPayload(Builder2 builder) {
            return builder.payload;
        }
    }

    @Override
    public String getAppId() {
        return EncodedStrings3.PAYLOAD_APP_ID;
    }

}
