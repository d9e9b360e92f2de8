/*
 * Report event built through its Builder2, whose parameters come from a ReportRecord wrapped
 * around a Profile2 and whose id is EncodedStrings3.PROFILE_REPORT_NAME.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Report2 extends LocationSensor {

    private Profile2 data;

    private Report2(Builder2 builder) {
        super(builder);
        this.data = Builder2.getData(builder);
    }

    @Override
    public Map<String, Serializable> createParams() {
        // Each call returns a new HashMap that copies what ReportRecord.toMap produced.
        Map<String, Serializable> map = new HashMap<>(new ReportRecord(data).toMap());
        return map;
    }

    @Override
    public String getAppId() {
        return EncodedStrings3.PROFILE_REPORT_NAME;
    }

    public static class Builder2 extends BaseEvent2.Builder2<Builder2> {

        private Profile2 data;

        public static Profile2 getData(Builder2 builder) {
            return builder.data;
        }

        public Builder2 setData(Profile2 data) {
            this.data = data;
            return this;
        }

        public Report2 create() {
            return new Report2(this);
        }

        /**
         * Returns the builder unchanged; call create to get the Report2.
         */
        @Override
        public Builder2 build() {
            return this;
        }

    }
}
