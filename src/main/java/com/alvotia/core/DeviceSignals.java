/*
 * Carries a snapshot of device descriptors, namely identifiers, hardware, OS, locale, network
 * details and a sensor list, assembled through the nested Builder. Callers chain setters on a
 * Builder and call build(). The private constructor then copies every field out through the
 * Builder's static read methods, so the result exposes only getters. All thirteen fields take part
 * in equals and hashCode, so two snapshots are equal exactly when every field matches, with null
 * matching only null.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.List;

public class DeviceSignals {
    /**
     * Any field may be null: the Builder never requires a value, and equals and hashCode handle
     * null.
     */
    private final String installId;
    private final String deviceModel;
    private final String osVersion;
    private final String packageName;
    private final String manufacturer;
    private final String brand;
    /**
     * This is the same list the Builder held, not a copy, so later changes to that list show
     * through getSensors and alter equality and hash.
     */
    private final List<NamedValue> sensors;
    private final String locale;
    private final String timezone;
    private final String screenSize;
    private final String carrier;
    private final String networkType;
    private final String language;

    /**
     * Reached only from Builder.build(). Each field is read once, so changing the Builder
     * afterwards does not affect this instance, apart from the shared sensors list.
     */
    private DeviceSignals(Builder builder) {
        installId = Builder.readInstallId(builder);
        deviceModel = Builder.readDeviceModel(builder);
        osVersion = Builder.readOsVersion(builder);
        packageName = Builder.readPackageName(builder);
        manufacturer = Builder.readManufacturer(builder);
        brand = Builder.readBrand(builder);
        sensors = Builder.readSensors(builder);
        locale = Builder.readLocale(builder);
        timezone = Builder.readTimezone(builder);
        screenSize = Builder.readScreenSize(builder);
        carrier = Builder.readCarrier(builder);
        networkType = Builder.readNetworkType(builder);
        language = Builder.readLanguage(builder);
    }

    public String getInstallId() {
        return installId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getBrand() {
        return brand;
    }

    public List<NamedValue> getSensors() {
        return sensors;
    }

    public String getLocale() {
        return locale;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Object's default text: the class name plus the hex form of the overridden hashCode; no field
     * values appear.
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Identical references return true at once. Otherwise the exact class must match, so an
     * instance of a subclass never equals a DeviceSignals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DeviceSignals that = (DeviceSignals) o;

        // Each field test follows the same pattern: a null field matches only a null field, and
        // otherwise String.equals decides.
        if (installId != null ? !installId.equals(that.installId) : that.installId != null) {
            return false;
        }

        if (deviceModel != null ? !deviceModel.equals(that.deviceModel) : that.deviceModel != null) {
            return false;
        }

        if (osVersion != null ? !osVersion.equals(that.osVersion) : that.osVersion != null) {
            return false;
        }

        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null) {
            return false;
        }

        if (manufacturer != null ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null) {
            return false;
        }

        if (brand != null ? !brand.equals(that.brand) : that.brand != null) {
            return false;
        }

        if (locale != null ? !locale.equals(that.locale) : that.locale != null) {
            return false;
        }

        if (timezone != null ? !timezone.equals(that.timezone) : that.timezone != null) {
            return false;
        }

        if (screenSize != null ? !screenSize.equals(that.screenSize) : that.screenSize != null) {
            return false;
        }

        // List equality goes element by element in order, so the same sensors in a different order
        // make the objects unequal.
        if (sensors != null ? !sensors.equals(that.sensors) : that.sensors != null) {
            return false;
        }

        if (carrier != null ? !carrier.equals(that.carrier) : that.carrier != null) {
            return false;
        }

        if (networkType != null ? !networkType.equals(that.networkType) : that.networkType != null) {
            return false;
        }

        // The last field decides the result directly instead of through another early return.
        return language != null ? language.equals(that.language) : that.language == null;

    }

    /**
     * Folds the fields with multiplier 31, in the same order that equals checks them, with null
     * counting as 0. Example: with only installId set to a string whose hash is 1, the result is
     * 31^12, wrapped to 32 bits by int overflow.
     */
    @Override
    public int hashCode() {
        int result = installId != null ? installId.hashCode() : 0;
        result = 31 * result + (deviceModel != null ? deviceModel.hashCode() : 0);
        result = 31 * result + (osVersion != null ? osVersion.hashCode() : 0);
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (manufacturer != null ? manufacturer.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (timezone != null ? timezone.hashCode() : 0);
        result = 31 * result + (screenSize != null ? screenSize.hashCode() : 0);
        result = 31 * result + (sensors != null ? sensors.hashCode() : 0);
        result = 31 * result + (carrier != null ? carrier.hashCode() : 0);
        result = 31 * result + (networkType != null ? networkType.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        return result;
    }

    /**
     * Mutable accumulator in which every field starts null. Setters return this for chaining, and
     * build() can be called repeatedly, each time giving a new DeviceSignals from the current
     * values.
     */
    public static class Builder {
        private String installId;
        private String deviceModel;
        private String osVersion;
        private String packageName;
        private String manufacturer;
        private String brand;
        private List<NamedValue> sensors;
        private String locale;
        private String timezone;
        private String screenSize;
        private String carrier;
        private String networkType;
        private String language;

        /**
         * The static read methods let the outer constructor pull private Builder state; each
         * returns the field as stored, or null if it was never set.
         */
        public static String readInstallId(Builder builder) {
            return builder.installId;
        }

        public static String readDeviceModel(Builder builder) {
            return builder.deviceModel;
        }

        public static String readOsVersion(Builder builder) {
            return builder.osVersion;
        }

        public static String readPackageName(Builder builder) {
            return builder.packageName;
        }

        public static String readManufacturer(Builder builder) {
            return builder.manufacturer;
        }

        public static String readBrand(Builder builder) {
            return builder.brand;
        }

        public static List readSensors(Builder builder) {
            return builder.sensors;
        }

        public static String readLocale(Builder builder) {
            return builder.locale;
        }

        public static String readTimezone(Builder builder) {
            return builder.timezone;
        }

        public static String readScreenSize(Builder builder) {
            return builder.screenSize;
        }

        public static String readCarrier(Builder builder) {
            return builder.carrier;
        }

        public static String readNetworkType(Builder builder) {
            return builder.networkType;
        }

        public static String readLanguage(Builder builder) {
            return builder.language;
        }

        /**
         * Calling a setter again overwrites the earlier value, and passing null clears it.
         */
        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * Keeps the caller's list reference; passing null leaves getSensors returning null.
         */
        public Builder setSensors(List<NamedValue> sensors) {
            this.sensors = sensors;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder setScreenSize(String screenSize) {
            this.screenSize = screenSize;
            return this;
        }

        public Builder setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public Builder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        /**
         * No validation happens here, so a Builder with nothing set yields an instance whose
         * getters all return null.
         */
        public DeviceSignals build() {
            return new DeviceSignals(this);
        }
    }
}
