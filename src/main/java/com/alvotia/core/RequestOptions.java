/*
 * Value object bundling a DeviceLocation criteria with three flags, built through
 * RequestOptionsBuilder and turned back into a builder by toBuilder for modified copies. The
 * fields are final and set only in the private constructor, and equals and hashCode cover all
 * four.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class RequestOptions implements Marker2 {
    private final DeviceLocation criteria;
    private final boolean enabledFlag;
    private final boolean waitFlag;
    private final boolean strictFlag;

    public boolean getEnabledFlag() {
        return enabledFlag;
    }

    /**
     * Copies the builder's state through its static getters, so the builder can be changed and
     * built again without affecting this instance.
     */
    private RequestOptions(RequestOptionsBuilder builder) {
        criteria = RequestOptionsBuilder.getCriteria(builder);
        enabledFlag = RequestOptionsBuilder.getEnabledFlag(builder);;
        waitFlag = RequestOptionsBuilder.getWaitFlag(builder);
        strictFlag = RequestOptionsBuilder.getStrictFlag(builder);
    }

    /**
     * Fields never set keep Java defaults: criteria null and every flag false.
     */
    public static class RequestOptionsBuilder {

        private DeviceLocation criteria;
        private boolean enabledFlag;
        private boolean waitFlag;
        private boolean strictFlag;

        public RequestOptionsBuilder() {}

        public RequestOptionsBuilder setWaitFlag(boolean signals) {
            waitFlag = signals;
            return this;
        }

        public RequestOptionsBuilder setCriteria(DeviceLocation criteria) {
            this.criteria = criteria;
            return this;
        }

        public RequestOptionsBuilder setStrictFlag(boolean signals) {
            strictFlag = signals;
            return this;
        }

        public static boolean getEnabledFlag(RequestOptionsBuilder builder) {
            return builder.enabledFlag;
        }

        public static boolean getWaitFlag(RequestOptionsBuilder builder) {
            return builder.waitFlag;
        }

        public RequestOptionsBuilder setEnabledFlag(boolean signals) {
            enabledFlag = signals;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }

        public static DeviceLocation getCriteria(RequestOptionsBuilder builder) {
            return builder.criteria;
        }

        public static boolean getStrictFlag(RequestOptionsBuilder builder) {
            return builder.strictFlag;
        }
    }

    /**
     * Copies all four fields into a fresh builder, so only the setters called afterwards differ
     * from this instance.
     */
    public RequestOptions.RequestOptionsBuilder toBuilder() {
        return new RequestOptions.RequestOptionsBuilder()
            .setCriteria(criteria)
            .setEnabledFlag(enabledFlag)
            .setWaitFlag(waitFlag)
            .setStrictFlag(strictFlag);
    }

    public DeviceLocation getCriteria() {
        return criteria;
    }

    public boolean getWaitFlag() {
        return waitFlag;
    }

    public boolean getStrictFlag() {
        return strictFlag;
    }

    @NonNull
    @Override
    public String toString() {
        // Object.toString uses the overridden hashCode, so instances with equal fields print the
        // same text.
        return super.toString();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        RequestOptions values = (RequestOptions) object;

        if (enabledFlag != values.enabledFlag) return false;
        if (waitFlag != values.waitFlag) return false;
        if (strictFlag != values.strictFlag) return false;
        // Flags are compared first; criteria is compared with equals, and two null criteria are
        // equal.
        return criteria != null ? criteria.equals(values.criteria) : values.criteria == null;
    }

    @Override
    public int hashCode() {
        // Combines fields with the 31 multiplier, with a null criteria contributing 0. Example:
        // null criteria with enabled true, wait false and strict true gives 1, then 31, then 962.
        int result = criteria != null ? criteria.hashCode() : 0;
        result = 31 * result + (enabledFlag ? 1 : 0);
        result = 31 * result + (waitFlag ? 1 : 0);
        result = 31 * result + (strictFlag ? 1 : 0);
        return result;
    }
}
