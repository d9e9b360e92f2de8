/*
 * An event carrying a NamedHeaders value. Its builder collects the data, createParams turns the
 * data into the event's parameter map, and the app ID is a fixed constant.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DataEvent extends BaseEvent3
{
    public static class Builder2 extends BaseEvent2.Builder2<Builder2>
    {
        private NamedHeaders data;

        public Builder2 withData(NamedHeaders data)
        {
            this.data = data;
            return this;
        }

        /**
         * This is the method that creates the event. build() returns the builder unchanged, so a
         * chain must end with build17 to get a DataEvent.
         */
        public DataEvent build17()
        {
            return new DataEvent(this);
        }

        @Override
        public Builder2 build()
        {
            return this;
        }
    }

    private NamedHeaders data;

    private DataEvent(Builder2 builder)
    {
        super(builder);
        this.data = builder.data;
    }

    @Override
    public Map<String, Serializable> createParams()
    {
        // The name is always put, so data must be non-null here. Headers are copied into a new
        // HashMap only when non-empty, so their key is absent for null or empty headers.
        Map<String, Serializable> params = new HashMap<>();
        params.put(KeyNames.nameKey1, data.getName());
        Map<String, String> headers = data.getHeaders();
        if (!(headers == null || headers.size() == 0)) {
            params.put(KeyNames.nameKey2, new HashMap<String, String>(headers));
        }

        return params;
    }

    @Override
    public String getAppId()
    {
        return StringConstants2.CONST_09;
    }
}
