/*
 * Event whose parameters come from an ExpiringToken supplied through its Builder2. createParams
 * reports the token's revoked flag, validity and value under three ConfigKeys entries. The
 * builder's build returns the builder itself, while buildPayload creates the event.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SummaryPayload extends BaseEvent3 {

    private ExpiringToken token;

    public SummaryPayload(Builder2 builder) {
        super(builder);
        token = Builder2.getConfig(builder);
    }

    @Override
    public Map<String, Serializable> createParams() {
        HashMap<String, Serializable> map = new HashMap<>();
        // setConfig must be called before buildPayload, since the token is read here without a
        // null check.
        map.put(ConfigKeys.KEY_ONE, token.isRevoked());
        map.put(ConfigKeys.KEY_TWO, token.isValid());
        map.put(ConfigKeys.KEY_THREE, token.getValue());
        return map;
    }

    @Override
    public String getAppId() {
        return StringConstants2.CONST_06;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {

        private ExpiringToken token;

        public static ExpiringToken getConfig(Builder2 builder) {
            return builder.token;
        }

        public Builder2 setConfig(ExpiringToken config) {
            token = config;
            return this;
        }

        public SummaryPayload buildPayload() {
            return new SummaryPayload(this);
        }

        @Override
        public Builder2 build() {
            return this;
        }
    }
}
