/*
 * Builds a ClientPayload from a subclass's event data. A subclass supplies its parameter map, app
 * id and token, and buildEvent adds shared device and time fields to that map before passing it to
 * ClientPayload.PayloadBuilder. The timestamp and DeviceInfo are copied from a Builder2 at
 * construction. config must be non-null before an event is built, since addCommonFields reads from
 * it.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

public abstract class BaseEvent2 {
    public long timestamp;
    public DeviceInfo config;

    public BaseEvent2(Builder2<?> builder) {
        this.config = Builder2.getConfig(builder);
        this.timestamp = Builder2.getTimestamp(builder);
    }

    /**
     * The order is fixed: subclass params come first. Common fields then overwrite any matching
     * keys except STRING_02 and STRING_08. addCustomFields runs last and can overwrite anything
     * before it.
     */
    public ClientPayload buildEvent(final boolean urgent) {
        final Map<String, Serializable> extras = this.createParams();
        this.addCommonFields(extras);
        this.addCustomFields(extras);
        return new ClientPayload.PayloadBuilder()
                .setExtras(extras)
                .setName(this.getAppId())
                .setId(this.getToken())
                .setUrgent(urgent)
                .build();
    }

    /**
     * Works like buildEvent(boolean) but never calls setUrgent, so the payload keeps the builder's
     * default urgency.
     */
    public ClientPayload buildEvent() {
        final Map<String, Serializable> extras = this.createParams();
        this.addCommonFields(extras);
        this.addCustomFields(extras);
        return new ClientPayload.PayloadBuilder()
                .setExtras(extras)
                .setName(this.getAppId())
                .setId(this.getToken())
                .build();

    }

    private void addCommonFields(final Map<String, Serializable> extras) {
        extras.put(EventKeys.STRING_04, this.getAppId());
        extras.put(EventKeys.STRING_05, SdkVersion.PLATFORM);
        // The timestamp is read as milliseconds since the epoch. STRING_01 holds it as ISO text,
        // while STRING_02 below holds the raw long.
        extras.put(EventKeys.STRING_01, DateUtils2.formatIso(new Date(this.timestamp)));
        extras.put(EventKeys.STRING_03, this.config.getBuildId());
        extras.put(EventKeys.STRING_07, this.config.getBatteryStatus());
        extras.put(StringKeys4.lookupKey06, String.valueOf(this.config.getSdkVersion()));
        extras.put(EventKeys.STRING_06, config.getTimezone());

        // These two keys are filled only when createParams left them out, so a subclass can supply
        // its own time or id. Otherwise each build gets a fresh random UUID.
        if (!extras.containsKey(EventKeys.STRING_02)) {
            extras.put(EventKeys.STRING_02, this.timestamp);
        }
        if (!extras.containsKey(EventKeys.STRING_08)) {
            extras.put(EventKeys.STRING_08, UUID.randomUUID().toString());
        }
    }

    public void addCustomFields(final Map<String, Serializable> extras) {
        // Optional hook for subclasses to add additional values
    }

    public abstract Map<String, Serializable> createParams();

    public abstract String getAppId();

    public abstract String getToken();

    public abstract static class Builder2<T> {
        private DeviceInfo config;
        private boolean flag;
        private long timestamp;

        public abstract T build();

        public T setTimestamp(final long timestamp) {
            this.timestamp = timestamp;
            return this.build();
        }

        public T setConfig(final DeviceInfo config) {
            this.config = config;
            return this.build();
        }

        public static DeviceInfo getConfig(Builder2<?> b) {
            return b.config;
        }

        public static long getTimestamp(Builder2<?> b) {
            return b.timestamp;
        }
    }
}
