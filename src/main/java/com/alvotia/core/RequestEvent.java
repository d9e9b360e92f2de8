package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RequestEvent extends BaseEvent3 {
    private PayloadEvent request;
    private RequestEvent(Builder2 requestEventBuilder) {
        super(requestEventBuilder);
        request = requestEventBuilder.request;
    }
    @Override
    public Map<String, Serializable> createParams() {
        return new HashMap<>(EventFieldMapper.toFieldMap(request.getPayload()));
    }

    @Override
    public String getAppId() {
        return StringConstants2.CONST_03;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {
        private PayloadEvent request;

        public Builder2 setRequest(PayloadEvent request) {
            this.request = request;
            return this;
        }

        // Returns this builder itself for chained calls.
        @Override
        public Builder2 build() {
            return this;
        }

        public RequestEvent build16() {
            return new RequestEvent(this);
        }
    }
}
