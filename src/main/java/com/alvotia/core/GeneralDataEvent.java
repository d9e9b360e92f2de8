package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class GeneralDataEvent extends BaseEvent3 {
    private final VisitDataWrapper payload;

    private GeneralDataEvent(Builder builder) {
        super(builder);
        payload = builder.payload;
    }

    @Override
    public Map<String, Serializable> createParams() {
        Map<String, Serializable> map = new HashMap<>();
        map.putAll(DeviceInfoRecord.toMap(payload.getVisitData()));
        map.remove(StringKeys4.lookupKey27);
        map.remove(StringKeys4.lookupKey28);

        return map;
    }

    @Override
    public String getAppId() {
        return StringConstants2.CONST_01;
    }

    public static class Builder extends BaseEvent2.Builder2<Builder> {
        private VisitDataWrapper payload;

        public Builder setPayload(VisitDataWrapper payload) {
            this.payload = payload;
            return this;
        }

        public GeneralDataEvent buildEvent() {
            return new GeneralDataEvent(this);
        }

        @Override
        public Builder build() {
            return this;
        }
    }
}
