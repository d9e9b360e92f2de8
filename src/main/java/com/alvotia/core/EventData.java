/*
 * Immutable record of eleven optional values for one event (time, session, device, coordinates,
 * accuracy, app version, install id, locale, an InstallSource and battery level), which can only
 * be created through the nested Builder. Callers chain the Builder's setters in any order and then
 * call build(). build() copies each Builder field into a final field of a new EventData, and any
 * value that was never set stays null. equals and hashCode cover all eleven fields, so instances
 * built from equal values can stand in for each other as map keys or set members.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EventData
{
    /**
     * Every field is nullable. Null means the Builder never received that value, and equals treats
     * a null as matching only another null.
     */
    @Nullable
    private final Long timestamp;
    @Nullable
    private final Long sessionId;
    @Nullable
    private final String deviceId;
    /**
     * Latitude, longitude and accuracy are boxed Long values, so they hold whole numbers as given;
     * the class does no conversion of them.
     */
    @Nullable
    private final Long latitude;
    @Nullable
    private final Long longitude;
    @Nullable
    private final Long accuracy;
    @Nullable
    private final String appVersion;
    @Nullable
    private final String installId;
    @Nullable
    private final String locale;
    @Nullable
    private final InstallSource networkInfo;
    @Nullable
    private final Integer batteryLevel;

    /**
     * Private, so the Builder is the only way to build an instance. It reads the Builder's fields
     * once, so later setter calls on that Builder do not change this object, and one Builder can
     * produce several different instances.
     */
    private EventData(@NonNull Builder builder)
    {
        this.timestamp = builder.timestamp;
        this.sessionId = builder.sessionId;
        this.deviceId = builder.deviceId;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.accuracy = builder.accuracy;
        this.appVersion = builder.appVersion;
        this.installId = builder.installId;
        this.locale = builder.locale;
        this.networkInfo = builder.networkInfo;
        this.batteryLevel = builder.batteryLevel;
    }

    @Nullable
    public Long getAccuracy() {
        return accuracy;
    }

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public Long getLongitude() {
        return longitude;
    }

    @Nullable
    public String getLocale() {
        return locale;
    }

    @Nullable
    public InstallSource getNetworkInfo() {
        return networkInfo;
    }

    @Nullable
    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Starts with every value null. Each setter overwrites one value and returns the same Builder
     * for chaining, the last call for a field wins, and passing null clears an earlier value.
     */
    public static class Builder
    {
        @Nullable
        private Long timestamp;
        @Nullable
        private Long sessionId;
        @Nullable
        private String deviceId;
        @Nullable
        private Long latitude;
        @Nullable
        private Long longitude;
        @Nullable
        private Long accuracy;
        @Nullable
        private String appVersion;
        @Nullable
        private String installId;
        @Nullable
        private String locale;
        @Nullable
        private InstallSource networkInfo;
        @Nullable
        private Integer batteryLevel;

        public Builder setTimestamp(@Nullable Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setSessionId(@Nullable Long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setDeviceId(@Nullable String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setLatitude(@Nullable Long latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(@Nullable Long longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setAccuracy(@Nullable Long accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setAppVersion(@Nullable String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setInstallId(@Nullable String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setLocale(@Nullable String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setNetworkInfo(@Nullable InstallSource networkInfo) {
            this.networkInfo = networkInfo;
            return this;
        }

        public Builder setBatteryLevel(@Nullable Integer batteryLevel) {
            this.batteryLevel = batteryLevel;
            return this;
        }

        /**
         * Does no validation, so an EventData with every field null is a legal result.
         */
        @NonNull
        public EventData build()
        {
            return new EventData(this);
        }
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals an EventData. The
     * checks then return false at the first field that differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventData eventData = (EventData) o;

        // The same pattern is used for every field: if this side is non-null, compare with equals;
        // otherwise the other side must also be null. For example, timestamp null against 5L
        // returns false, while null against null moves on to the next field.
        if (timestamp != null ? !timestamp.equals(eventData.timestamp) : eventData.timestamp != null)
            return false;
        if (sessionId != null ? !sessionId.equals(eventData.sessionId) : eventData.sessionId != null)
            return false;
        if (deviceId != null ? !deviceId.equals(eventData.deviceId) : eventData.deviceId != null)
            return false;
        if (latitude != null ? !latitude.equals(eventData.latitude) : eventData.latitude != null)
            return false;
        if (longitude != null ? !longitude.equals(eventData.longitude) : eventData.longitude != null)
            return false;
        if (accuracy != null ? !accuracy.equals(eventData.accuracy) : eventData.accuracy != null)
            return false;
        if (appVersion != null ? !appVersion.equals(eventData.appVersion) : eventData.appVersion != null)
            return false;
        if (installId != null ? !installId.equals(eventData.installId) : eventData.installId != null)
            return false;
        if (locale != null ? !locale.equals(eventData.locale) : eventData.locale != null)
            return false;
        if (networkInfo != null ? !networkInfo.equals(eventData.networkInfo) : eventData.networkInfo != null)
            return false;
        return batteryLevel != null ? batteryLevel.equals(eventData.batteryLevel) : eventData.batteryLevel == null;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold over the same eleven fields, in the order equals
        // checks them, with 0 for null, so equal objects get equal hashes. For example, timestamp
        // 2L with all other fields null gives 2 times 31 to the tenth power, with the int overflow
        // wrapping.
        int result = timestamp != null ? timestamp.hashCode() : 0;
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (accuracy != null ? accuracy.hashCode() : 0);
        result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
        result = 31 * result + (installId != null ? installId.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (networkInfo != null ? networkInfo.hashCode() : 0);
        result = 31 * result + (batteryLevel != null ? batteryLevel.hashCode() : 0);
        return result;
    }

    @Nullable
    public Long getSessionId() {
        return sessionId;
    }

    @Nullable
    public Long getTimestamp() {
        return timestamp;
    }

    @Nullable
    public String getAppVersion() {
        return appVersion;
    }

    @Nullable
    public String getInstallId() {
        return installId;
    }

    @Nullable
    public Long getLatitude() {
        return latitude;
    }

    /**
     * Object.toString prints the class name, '@' and the hex of the overridden hashCode. No field
     * values appear, and equal instances print the same text.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
