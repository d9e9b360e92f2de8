/*
 * Report event built through its Builder2, whose parameters are a copy of a ConnectionInfo map and
 * whose id is EncodedStrings3.CONNECTION_REPORT_NAME.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MapReport extends LocationSensor {

    private ConnectionInfo data;

    private MapReport(Builder2 builder) {
        super(builder);
        this.data = Builder2.getData(builder);
    }

    @Override
    public Map<String, Serializable> createParams() {
        Map<String, Serializable> map = new HashMap<>();
        // data must be set on the builder before create, because data.toMap() on a null data
        // throws here.
        map.putAll(data.toMap());
        return map;
    }

    @Override
    public String getAppId() {
        return EncodedStrings3.CONNECTION_REPORT_NAME;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {

        private ConnectionInfo data;

        public static ConnectionInfo getData(Builder2 builder) {
            return builder.data;
        }

        public Builder2 setData(ConnectionInfo data) {
            this.data = data;
            return this;
        }

        public MapReport create() {
            return new MapReport(this);
        }

        /**
         * build returns the builder itself; create is what constructs the MapReport.
         */
        @Override
        public Builder2 build() {
            return this;
        }

    }
}
