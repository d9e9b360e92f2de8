/*
 * Builds an event whose parameters come from a TokenHolder. The builder stores the holder, and
 * buildParams passes the builder to the private constructor, which copies the holder out.
 * createParams then turns the holder's key into a map through JsonConverter, and the app id is a
 * fixed constant.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigParams extends BaseEvent3 {
    private TokenHolder tokenHolder;

    private ConfigParams(Builder2 builder) {
        super(builder);
        tokenHolder = Builder2.getConfig(builder);
    }

    @Override
    public String getAppId() {
        return StringConstants2.CONFIG_PARAMS_ID;
    }

    @Override
    public Map<String, Serializable> createParams() {
        // The converted map is copied into a new HashMap, so callers may change the result; a
        // holder never set on the builder makes this call fail on getKey.
        return new HashMap<>(JsonConverter.toMap(tokenHolder.getKey()));
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {
        private TokenHolder tokenHolder;

        public Builder2 setConfig(TokenHolder tokenHolder) {
            this.tokenHolder = tokenHolder;
            return this;
        }

        public ConfigParams buildParams() {
            return new ConfigParams(this);
        }

        /**
         * build returns the builder itself, not a ConfigParams; buildParams is the call that
         * creates the object.
         */
        @Override
        public Builder2 build() {
            return this;
        }

        public static TokenHolder getConfig(Builder2 builder) {
            return builder.tokenHolder;
        }
    }
}
