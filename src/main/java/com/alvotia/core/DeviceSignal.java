/*
 * Immutable snapshot of a fixed set of device, app, session and timing values, assembled through
 * the nested Builder and never changed afterwards. Callers chain Builder setters in any order,
 * then call build(), which hands the builder to the private constructor. The constructor pulls
 * each value out through the Builder's static getters and stores it in a final field. Nothing is
 * validated or defaulted beyond Java's own defaults, so unset text and Integer values stay null,
 * longs stay 0 and the flag stays false. equals and hashCode cover every stored field, so
 * instances can serve as map keys or set members.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Has no public constructor, so an instance can only come from Builder.build(); all fields are
 * final and hold String, Integer, long or boolean values, so a built instance cannot change.
 */
public class DeviceSignal {
    /**
     * Text fields below are stored exactly as the builder received them, including null and empty
     * strings; no trimming, parsing or format checks happen anywhere in this class.
     */
    private final String deviceId;
    private final String installId;
    private final String appVersion;
    private final String osVersion;
    /**
     * Primitive, so an unset flag reads as false and cannot be told apart from an explicit false.
     */
    private final boolean rooted;
    private final String locale;
    private final String timezone;
    private final String carrier;
    private final String model;
    private final String brand;
    private final String manufacturer;
    private final String sdkVersion;
    private final String country;
    private final String networkType;
    private final String ipAddress;
    private final String imei;
    private final String serial;
    private final String token;
    private final String sessionId;
    private final String requestId;
    /**
     * Held as text, separate from the numeric startTime and endTime; two instances whose
     * timestamps name the same moment in different formats compare unequal.
     */
    private final String timestamp;
    private final String appId;
    private final String tenant;
    /**
     * startTime and endTime are plain longs with no ordering check, so endTime may be less than
     * startTime, and both read 0 when never set.
     */
    private final long startTime;
    private final long endTime;
    /**
     * Boxed so that an unset value stays null rather than 0; equals and hashCode treat null as
     * distinct from any number.
     */
    private final Integer batteryLevel;
    /**
     * Also a nullable Integer rather than a boolean, so any int value passes through unchanged.
     */
    private final Integer batteryCharging;
    private final String accountId;
    private final String deviceName;
    private final String hardware;
    /**
     * Primitive long like the two times above; reads 0 when the builder never set it.
     */
    private final long uptime;
    private final String installer;
    private final String nonce;

    /**
     * Copies each of the builder's current values once through the Builder's static getters; later
     * setter calls on the same builder change only that builder, not this instance. Assignment
     * order has no effect because no value depends on another. A new field must be added here, in
     * Builder, in equals and in hashCode, or it will be left out of equality or stay at its
     * default.
     */
    private DeviceSignal(DeviceSignal.Builder builder) {
        deviceId = Builder.getDeviceId(builder);
        installId = Builder.getInstallId(builder);
        appVersion = Builder.getAppVersion(builder);
        osVersion = Builder.getOsVersion(builder);
        rooted = Builder.isRooted(builder);
        locale = Builder.getLocale(builder);
        timezone = Builder.getTimezone(builder);
        carrier = Builder.getCarrier(builder);
        model = Builder.getModel(builder);
        brand = Builder.getBrand(builder);
        manufacturer = Builder.getManufacturer(builder);
        sdkVersion = Builder.getSdkVersion(builder);
        networkType = Builder.getNetworkType(builder);
        country = Builder.getCountry(builder);
        ipAddress = Builder.getIpAddress(builder);
        imei = Builder.getImei(builder);
        serial = Builder.getSerial(builder);
        token = Builder.getToken(builder);
        sessionId = Builder.getSessionId(builder);
        requestId = Builder.getRequestId(builder);
        timestamp = Builder.getTimestamp(builder);
        appId = Builder.getAppId(builder);
        tenant = Builder.getTenant(builder);
        startTime = Builder.getStartTime(builder);
        endTime = Builder.getEndTime(builder);
        batteryLevel = Builder.getBatteryLevel(builder);
        batteryCharging = Builder.getBatteryCharging(builder);
        accountId = Builder.getAccountId(builder);
        deviceName = Builder.getDeviceName(builder);
        hardware = Builder.getHardware(builder);
        uptime = Builder.getUptime(builder);
        installer = Builder.getInstaller(builder);
        nonce = Builder.getNonce(builder);
    }

    /**
     * Getters return the stored values as they are; any String or Integer getter may return null
     * when the matching setter was never called or was given null.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getInstallId() {
        return installId;
    }

    public String getTenant() {
        return tenant;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * false both when the builder set false and when setRooted was never called.
     */
    public boolean isRooted() {
        return rooted;
    }

    public String getLocale() {
        return locale;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getModel() {
        return model;
    }

    /**
     * Returns the value passed to Builder.setBrand; the getter name differs from the field and
     * setter name.
     */
    public String getBrandName() {
        return brand;
    }

    /**
     * Returns the value passed to Builder.setHardware, under a different name from the field.
     */
    public String getHardwareName() {
        return hardware;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getSerial() {
        return serial;
    }

    /**
     * 0 when setUptime was never called.
     */
    public long getUptime() {
        return uptime;
    }

    public String getInstaller() {
        return installer;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * May return null; unboxing the result straight into an int then throws NullPointerException.
     */
    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Same null rule as getBatteryLevel.
     */
    public Integer getBatteryCharging() {
        return batteryCharging;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getNonce() {
        return nonce;
    }

    /**
     * Delegates to Object.toString, which prints the class name and the hex form of hashCode()
     * below, so no field value appears in the output.
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Two instances are equal only when every stored field matches: primitives by value, String
     * and Integer fields by their own equals, with null equal only to null.
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference is equal to itself, so all field checks are skipped.
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, so only objects of exactly this runtime class can
        // match, and null or any other type returns false before the cast below.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DeviceSignal that = (DeviceSignal) obj;

        // The four primitive fields are compared first with !=, which cannot throw and needs no
        // null handling.
        if (rooted != that.rooted) {
            return false;
        }
        if (startTime != that.startTime) {
            return false;
        }
        if (endTime != that.endTime) {
            return false;
        }
        if (uptime != that.uptime) {
            return false;
        }
        // Null-safe comparison used for every reference field: if this side is non-null its equals
        // decides; if it is null, the other side must also be null. For example, deviceId null
        // against "a" gives false, while null against null falls through to the next check.
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null) {
            return false;
        }
        if (installId != null ? !installId.equals(that.installId) : that.installId != null) {
            return false;
        }
        if (appVersion != null ? !appVersion.equals(that.appVersion) : that.appVersion != null) {
            return false;
        }
        if (osVersion != null ? !osVersion.equals(that.osVersion) : that.osVersion != null) {
            return false;
        }
        if (locale != null ? !locale.equals(that.locale) : that.locale != null) {
            return false;
        }
        if (timezone != null ? !timezone.equals(that.timezone) : that.timezone != null) {
            return false;
        }
        if (carrier != null ? !carrier.equals(that.carrier) : that.carrier != null) {
            return false;
        }
        if (model != null ? !model.equals(that.model) : that.model != null) {
            return false;
        }
        if (brand != null ? !brand.equals(that.brand) : that.brand != null) {
            return false;
        }
        if (manufacturer != null ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null) {
            return false;
        }
        if (sdkVersion != null ? !sdkVersion.equals(that.sdkVersion) : that.sdkVersion != null) {
            return false;
        }
        if (networkType != null ? !networkType.equals(that.networkType) : that.networkType != null) {
            return false;
        }
        if (country != null ? !country.equals(that.country) : that.country != null) {
            return false;
        }
        if (ipAddress != null ? !ipAddress.equals(that.ipAddress) : that.ipAddress != null) {
            return false;
        }
        if (serial != null ? !serial.equals(that.serial) : that.serial != null) {
            return false;
        }
        if (imei != null ? !imei.equals(that.imei) : that.imei != null) {
            return false;
        }
        if (token != null ? !token.equals(that.token) : that.token != null) {
            return false;
        }
        if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null) {
            return false;
        }
        if (requestId != null ? !requestId.equals(that.requestId) : that.requestId != null) {
            return false;
        }
        if (timestamp != null ? !timestamp.equals(that.timestamp) : that.timestamp != null) {
            return false;
        }
        if (appId != null ? !appId.equals(that.appId) : that.appId != null) {
            return false;
        }
        if (tenant != null ? !tenant.equals(that.tenant) : that.tenant != null) {
            return false;
        }
        // Integer.equals compares numeric values, so two separately boxed 100s match even when
        // they are different objects, which a == check would not guarantee.
        if (batteryLevel != null ? !batteryLevel.equals(that.batteryLevel) : that.batteryLevel != null) {
            return false;
        }
        if (batteryCharging != null ? !batteryCharging.equals(that.batteryCharging) : that.batteryCharging != null) {
            return false;
        }
        if (accountId != null ? !accountId.equals(that.accountId) : that.accountId != null) {
            return false;
        }
        if (deviceName != null ? !deviceName.equals(that.deviceName) : that.deviceName != null) {
            return false;
        }
        if (hardware != null ? !hardware.equals(that.hardware) : that.hardware != null) {
            return false;
        }
        if (installer != null ? !installer.equals(that.installer) : that.installer != null) {
            return false;
        }
        // The last field's null-safe check is returned directly instead of ending with return
        // true.
        return nonce != null ? nonce.equals(that.nonce) : that.nonce == null;
    }

    /**
     * Uses the same field set as equals, so equal instances always produce the same hash; changing
     * one method without the other breaks hash-based collections.
     */
    @Override
    public int hashCode() {
        // Each reference field contributes its own hashCode, or 0 when null, so the combination
        // steps below need no null checks.
        int deviceIdHash = deviceId != null ? deviceId.hashCode() : 0;
        int installIdHash = installId != null ? installId.hashCode() : 0;
        int appVersionHash = appVersion != null ? appVersion.hashCode() : 0;
        int osVersionHash = osVersion != null ? osVersion.hashCode() : 0;
        int localeHash = locale != null ? locale.hashCode() : 0;
        int timezoneHash = timezone != null ? timezone.hashCode() : 0;
        int carrierHash = carrier != null ? carrier.hashCode() : 0;
        int modelHash = model != null ? model.hashCode() : 0;
        int brandHash = brand != null ? brand.hashCode() : 0;
        int manufacturerHash = manufacturer != null ? manufacturer.hashCode() : 0;
        int sdkVersionHash = sdkVersion != null ? sdkVersion.hashCode() : 0;
        int networkTypeHash = networkType != null ? networkType.hashCode() : 0;
        int countryHash = country != null ? country.hashCode() : 0;
        int ipAddressHash = ipAddress != null ? ipAddress.hashCode() : 0;
        int serialHash = serial != null ? serial.hashCode() : 0;
        int imeiHash = imei != null ? imei.hashCode() : 0;
        int tokenHash = token != null ? token.hashCode() : 0;
        int sessionIdHash = sessionId != null ? sessionId.hashCode() : 0;
        int requestIdHash = requestId != null ? requestId.hashCode() : 0;
        int timestampHash = timestamp != null ? timestamp.hashCode() : 0;
        int appIdHash = appId != null ? appId.hashCode() : 0;
        int tenantHash = tenant != null ? tenant.hashCode() : 0;
        int batteryLevelHash = batteryLevel != null ? batteryLevel.hashCode() : 0;
        int batteryChargingHash = batteryCharging != null ? batteryCharging.hashCode() : 0;
        int accountIdHash = accountId != null ? accountId.hashCode() : 0;
        int deviceNameHash = deviceName != null ? deviceName.hashCode() : 0;
        int hardwareHash = hardware != null ? hardware.hashCode() : 0;
        int installerHash = installer != null ? installer.hashCode() : 0;
        int nonceHash = nonce != null ? nonce.hashCode() : 0;

        // Starts from the first field's hash and, for each next field, multiplies the running
        // total by 31 before adding, so the result depends on field order: swapping two field
        // values usually changes the hash. int overflow during these steps wraps around without
        // error.
        int result = deviceIdHash;
        result = 31 * result + installIdHash;
        result = 31 * result + appVersionHash;
        result = 31 * result + osVersionHash;
        // The flag contributes 1 for true and 0 for false.
        result = 31 * result + (rooted ? 1 : 0);
        result = 31 * result + localeHash;
        result = 31 * result + timezoneHash;
        result = 31 * result + carrierHash;
        result = 31 * result + modelHash;
        result = 31 * result + brandHash;
        result = 31 * result + manufacturerHash;
        result = 31 * result + sdkVersionHash;
        result = 31 * result + countryHash;
        result = 31 * result + networkTypeHash;
        result = 31 * result + ipAddressHash;
        result = 31 * result + imeiHash;
        result = 31 * result + serialHash;
        result = 31 * result + tokenHash;
        result = 31 * result + sessionIdHash;
        result = 31 * result + requestIdHash;
        result = 31 * result + timestampHash;
        result = 31 * result + appIdHash;
        result = 31 * result + tenantHash;
        // Folds a long into an int by XORing its high 32 bits into its low 32 and keeping the low
        // half, the same result as Long.hashCode. For startTime = 4294967297 (2^32 + 1), the shift
        // gives 1, the XOR gives 4294967296, and the cast keeps 0.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + batteryLevelHash;
        result = 31 * result + batteryChargingHash;
        result = 31 * result + accountIdHash;
        result = 31 * result + deviceNameHash;
        result = 31 * result + hardwareHash;
        result = 31 * result + (int) (uptime ^ (uptime >>> 32));
        result = 31 * result + installerHash;
        result = 31 * result + nonceHash;

        // An instance built from a fresh Builder with no setters called has every term 0, so this
        // returns 0.
        return result;
    }

    /**
     * Mutable, chainable collector for the values of one DeviceSignal; no method here
     * synchronizes, and one builder can be reused for several build() calls.
     */
    public static class Builder {
        /**
         * All fields start at Java defaults: null for String and Integer, 0 for long, false for
         * boolean. build() copies whatever is here at that moment.
         */
        private String deviceId;
        private String installId;
        private String appVersion;
        private String osVersion;
        private boolean rooted;
        private String locale;
        private String timezone;
        private String carrier;
        private String model;
        private String brand;
        private String manufacturer;
        private String sdkVersion;
        private String networkType;
        private String country;
        private String ipAddress;
        private String imei;
        private String serial;
        private String token;
        private String sessionId;
        private String requestId;
        private String timestamp;
        private String appId;
        private String tenant;
        private long startTime;
        private long endTime;
        private Integer batteryLevel;
        private Integer batteryCharging;
        private String deviceName;
        private String hardware;
        private long uptime;
        private String installer;
        private String nonce;
        private String accountId;

        /**
         * Each setter stores its argument as given, null included, and returns this for chaining;
         * calling a setter twice keeps the last value.
         */
        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        /**
         * The only way to make the built flag true; omitting the call leaves false.
         */
        public Builder setRooted(boolean rooted) {
            this.rooted = rooted;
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

        public Builder setCarrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setSerial(String serial) {
            this.serial = serial;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setTenant(String tenant) {
            this.tenant = tenant;
            return this;
        }

        /**
         * No check against endTime, here or in build().
         */
        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * Passing null clears a value set earlier, since null is stored like any other value.
         */
        public Builder setBatteryLevel(Integer batteryLevel) {
            this.batteryLevel = batteryLevel;
            return this;
        }

        public Builder setBatteryCharging(Integer batteryCharging) {
            this.batteryCharging = batteryCharging;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setHardware(String hardware) {
            this.hardware = hardware;
            return this;
        }

        public Builder setUptime(long uptime) {
            this.uptime = uptime;
            return this;
        }

        public Builder setInstaller(String installer) {
            this.installer = installer;
            return this;
        }

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        /**
         * Declared last but can be called at any point in the chain; setter order never matters.
         */
        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * Each call creates a new, independent instance from the builder's current state; two
         * calls with no setter in between return distinct objects that are equal and share a hash
         * code.
         */
        public DeviceSignal build() {
            return new DeviceSignal(this);
        }

        /**
         * Static readers that take the builder as an argument; the private DeviceSignal
         * constructor uses them to copy values. They are public, so other code can also read a
         * builder's current state, and a null argument throws NullPointerException.
         */
        public static long getUptime(DeviceSignal.Builder builder) {
            return builder.uptime;
        }

        public static String getAccountId(DeviceSignal.Builder builder) {
            return builder.accountId;
        }

        public static String getRequestId(DeviceSignal.Builder builder) {
            return builder.requestId;
        }

        public static String getNonce(DeviceSignal.Builder builder) {
            return builder.nonce;
        }

        public static String getInstaller(DeviceSignal.Builder builder) {
            return builder.installer;
        }

        public static String getNetworkType(DeviceSignal.Builder builder) {
            return builder.networkType;
        }

        public static long getEndTime(DeviceSignal.Builder builder) {
            return builder.endTime;
        }

        public static long getStartTime(DeviceSignal.Builder builder) {
            return builder.startTime;
        }

        public static String getTenant(DeviceSignal.Builder builder) {
            return builder.tenant;
        }

        public static String getAppId(DeviceSignal.Builder builder) {
            return builder.appId;
        }

        public static String getTimestamp(DeviceSignal.Builder builder) {
            return builder.timestamp;
        }

        /**
         * Returns null when setBatteryLevel was not called or was given null.
         */
        public static Integer getBatteryLevel(DeviceSignal.Builder builder) {
            return builder.batteryLevel;
        }

        public static Integer getBatteryCharging(DeviceSignal.Builder builder) {
            return builder.batteryCharging;
        }

        public static String getLocale(DeviceSignal.Builder builder) {
            return builder.locale;
        }

        public static String getSerial(DeviceSignal.Builder builder) {
            return builder.serial;
        }

        public static String getToken(DeviceSignal.Builder builder) {
            return builder.token;
        }

        public static String getIpAddress(DeviceSignal.Builder builder) {
            return builder.ipAddress;
        }

        public static String getImei(DeviceSignal.Builder builder) {
            return builder.imei;
        }

        public static String getSessionId(DeviceSignal.Builder builder) {
            return builder.sessionId;
        }

        public static String getCountry(DeviceSignal.Builder builder) {
            return builder.country;
        }

        public static String getTimezone(DeviceSignal.Builder builder) {
            return builder.timezone;
        }

        public static String getBrand(DeviceSignal.Builder builder) {
            return builder.brand;
        }

        public static String getSdkVersion(DeviceSignal.Builder builder) {
            return builder.sdkVersion;
        }

        public static String getModel(DeviceSignal.Builder builder) {
            return builder.model;
        }

        public static String getOsVersion(DeviceSignal.Builder builder) {
            return builder.osVersion;
        }

        public static String getDeviceId(DeviceSignal.Builder builder) {
            return builder.deviceId;
        }

        public static String getDeviceName(DeviceSignal.Builder builder) {
            return builder.deviceName;
        }

        public static String getManufacturer(DeviceSignal.Builder builder) {
            return builder.manufacturer;
        }

        public static String getInstallId(DeviceSignal.Builder builder) {
            return builder.installId;
        }

        public static String getCarrier(DeviceSignal.Builder builder) {
            return builder.carrier;
        }

        public static String getAppVersion(DeviceSignal.Builder builder) {
            return builder.appVersion;
        }

        /**
         * false unless the latest setRooted call passed true.
         */
        public static boolean isRooted(DeviceSignal.Builder builder) {
            return builder.rooted;
        }

        /**
         * Last of the static readers; the constructor reads hardware here and exposes it as
         * getHardwareName().
         */
        public static String getHardware(DeviceSignal.Builder builder) {
            return builder.hardware;
        }
    }
}
