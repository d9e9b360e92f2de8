package com.alvotia.core;

import java.io.Serializable;
import java.util.Map;

public class LocalizedEventTracker extends LocationSensor {

    private final String successMessage = "Successfully called trackLocalizedEvent(), sending localized custom event with properties: ";
    private final String failureMessage = "Call to trackLocalizedEvent() failed to send a localized custom event with properties: ";
    private final ApiError config4;

    private LocalizedEventTracker(Builder2 builder) {
        super(builder);
        this.config4 = Builder2.getConfig(builder);
    }

    @Override
    public ClientPayload buildEvent(boolean sdk) {
        ClientPayload event = super.buildEvent(sdk);
        String customProperties = "null";
        if (event.getExtras() != null && event.getExtras().get("custom_properties") != null) {
            customProperties = event.getExtras().get("custom_properties").toString();
        }

        String successMessage = this.successMessage + customProperties;
        String failureMessage = this.failureMessage + customProperties;

        return event.toBuilder()
                .setSource(successMessage)
                .setTrackingId(failureMessage)
                .build();
    }

    @Override
    public String getAppId() {
        return StringConstants2.CONST_09;
    }

    @Override
    public Map<String, Serializable> createParams() {

        DataEvent template = new DataEvent.Builder2()
                .setConfig(this.config)
                .setTimestamp(this.timestamp)
                .withData(this.config4)
                .build17();

        Map<String, Serializable> dataMap = template.createParams();
        MapUtils.putIfNotNull(dataMap, TagConstants.TAG, this.config4.getCode());

        return dataMap;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {

        private ApiError config5;

        public Builder2 setConfig(ApiError config) {
            this.config5 = config;
            return this;
        }

        public static ApiError getConfig(Builder2 builder) {
            return builder.config5;
        }

        public LocalizedEventTracker build5() {
            return new LocalizedEventTracker(this);
        }

        @Override
        public LocalizedEventTracker.Builder2 build() {
            return this;
        }
    }
}
