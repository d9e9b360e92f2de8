/*
 * Builds an event whose parameters come from a Settings3 value. Builder2 collects the value with
 * setData, and buildEvent hands the builder to the private constructor, which copies the value.
 * createParams wraps the value in an AnalyticsEvent and returns a fresh HashMap copy of that
 * event's map.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EventWithData extends BaseEvent3 {

    private Settings3 data;

    @Override
    public Map<String, Serializable> createParams() {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(data);
        return new HashMap<>(analyticsEvent.toMap());
    }

    private EventWithData(Builder2 builder2) {
        super(builder2);
        data = Builder2.getData(builder2);
    }

    @Override
    public String getAppId(){
        return StringConstants2.CONST_11;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {

        private Settings3 data;

        public Builder2 setData(Settings3 settings) {
            data = settings;
            return this;
        }

        public static Settings3 getData(Builder2 builder) {
            return builder.data;
        }

        /**
         * Call setData before this, because the event copies the builder's value once at
         * construction and later setData calls do not reach it.
         */
        public EventWithData buildEvent() {
            return new EventWithData(this);
        }

        @Override
        public Builder2 build() {
            return this;
        }
    }



}
