package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Snapshot of the device state that is stored and sent as the device state event.
 */
public class SignalSource implements Marker2 {
    private final Boolean charging;
    private final String sessionId;
    private final String country;
    private final String deviceId;
    private final List<String> permissions;
    private final List<String> permissionsList;
    private final String osVersion;
    private final Boolean emulatorFlag;
    private final Boolean proxy;
    private final String ipAddress;
    private final String carrier;
    private final Long diskFree;
    private final String networkCarrier;
    private final Integer screenWidth;
    private final String network;
    private final Boolean networkType;
    private final Boolean hasGps;
    private final Boolean vpn;
    private final Integer screenResolution;
    private final Double density;
    private final Integer model;
    private final Boolean tabletFlag;
    private final String screenInfo;
    private final String fingerprint;
    private final String productName;
    private final String locale;
    private final String manufacturer;
    private final String deviceName;
    private final String hardware;
    private final String diskTotal;
    private final Long sensorCount;
    private final Double longitude;
    private final Double accuracyValue;
    private final Float latitude;
    private final Long bootTime;
    private final String serial;
    private final Boolean proxyStatus;
    private final Boolean proxyFlag;
    private final String userAgentString;
    private final String userAgent;
    private final Integer cpuCores;
    private final Long timestamp;
    private final Integer tablet;
    private final Integer screenDensity;
    private final Integer wifi;
    private final List<String> coreFlags;
    private final Long lastSeen;
    private final List<Integer> sensorList;
    private final Boolean debuggable;
    private final Long wifiSignal;
    private final Long accuracy;
    private final List<String> sensors;
    private final List<String> runningServices;
    private final List<String> cellTowers;
    private final List<String> accounts;
    private final List<String> coreServices;
    private final List<String> apps;
    private final List<String> processes;
    private final List<String> installedApps;
    private final String brand;
    private final List<String> appList;
    private final Map<String, String> extraMap;
    private final List<String> networkAddresses;
    private final Boolean rooted;
    private final List<String> product;
    private final List<String> brandName;
    private final String token;
    private final Boolean hasNfc;
    private final List<String> extras;
    private final List<String> localeMap;
    private final List<String> nearbyDevices;
    private final List<String> sensorTypes;
    private final Integer ramMb;
    private final List<String> calendarEvents;
    private final Boolean airplaneMode;
    private final List<String> secret;
    private final String secretKey;
    private final Long timezone;
    private final Long uptime;
    private final Long maxAge;
    private final String densityValue;
    private final String hardwareName;
    private final List<String> languages;
    private final List<String> appVersion;
    private final Boolean emulator;
    private final Boolean locationPermission;
    private final String bootTimeText;
    private final Integer altitude;
    private final String buildManufacturer;
    private final Boolean mockLocation;
    private final String cityName;
    private final Integer cellLac;
    private final long sessionCounter;
    private final UserAddress extraData;
    private final Long firstInstallTime;
    private final List<String> carrierNames;
    private final List<String> batteryLevel;
    private final List<String> sensorFlags;
    private final List<TypedKey> sensorGroups;
    private final List<String> sensorNames;
    private final Map<String, String> networkName;
    private final List<String> activeSensors;
    private final List<String> pairedDevices;
    private final List<String> services;
    private final Boolean batterySaver;
    private final Long deviceFingerprint;

    private SignalSource(Builder2 builder) {
        this.charging = builder.charging;
        this.sessionId = builder.sessionId;
        this.country = builder.country;
        this.deviceId = builder.deviceId;
        this.permissions = builder.permissions;
        this.permissionsList = builder.permissionsList;
        this.osVersion = builder.osVersion;
        this.emulatorFlag = builder.emulatorFlag;
        this.proxy = builder.proxy;
        this.ipAddress = builder.ipAddress;
        this.carrier = builder.carrier;
        this.diskFree = builder.diskFree;
        this.networkCarrier = builder.networkCarrier;
        this.screenWidth = builder.screenWidth;
        this.network = builder.network;
        this.networkType = builder.networkType;
        this.hasGps = builder.hasGps;
        this.vpn = builder.vpn;
        this.screenResolution = builder.screenResolution;
        this.density = builder.density;
        this.model = builder.model;
        this.tabletFlag = builder.tabletFlag;
        this.screenInfo = builder.screenInfo;
        this.fingerprint = builder.fingerprint;
        this.productName = builder.productName;
        this.locale = builder.locale;
        this.manufacturer = builder.manufacturer;
        this.deviceName = builder.deviceName;
        this.hardware = builder.hardware;
        this.diskTotal = builder.diskTotal;
        this.sensorCount = builder.sensorCount;
        this.longitude = builder.longitude;
        this.accuracyValue = builder.accuracyValue;
        this.latitude = builder.latitude;
        this.bootTime = builder.bootTime;
        this.serial = builder.serial;
        this.proxyStatus = builder.proxyStatus;
        this.proxyFlag = builder.proxyFlag;
        this.userAgentString = builder.userAgentString;
        this.userAgent = builder.userAgent;
        this.cpuCores = builder.cpuCores;
        this.timestamp = builder.timestamp;
        this.tablet = builder.tablet;
        this.screenDensity = builder.screenDensity;
        this.wifi = builder.wifi;
        this.coreFlags = builder.coreFlags;
        this.lastSeen = builder.lastSeen;
        this.sensorList = builder.sensorList;
        this.debuggable = builder.debuggable;
        this.wifiSignal = builder.wifiSignal;
        this.accuracy = builder.accuracy;
        this.sensors = builder.sensors;
        this.runningServices = builder.runningServices;
        this.cellTowers = builder.cellTowers;
        this.accounts = builder.accounts;
        this.coreServices = builder.coreServices;
        this.apps = builder.apps;
        this.processes = builder.processes;
        this.installedApps = builder.installedApps;
        this.brand = builder.brand;
        this.appList = builder.appList;
        this.extraMap = builder.extraMap;
        this.networkAddresses = builder.networkAddresses;
        this.rooted = builder.rooted;
        this.product = builder.product;
        this.brandName = builder.brandName;
        this.token = builder.token;
        this.hasNfc = builder.hasNfc;
        this.extras = builder.extras;
        this.localeMap = builder.localeMap;
        this.nearbyDevices = builder.nearbyDevices;
        this.sensorTypes = builder.sensorTypes;
        this.ramMb = builder.ramMb;
        this.calendarEvents = builder.calendarEvents;
        this.airplaneMode = builder.airplaneMode;
        this.secret = builder.secret;
        this.secretKey = builder.secretKey;
        this.timezone = builder.timezone;
        this.uptime = builder.uptime;
        this.maxAge = builder.maxAge;
        this.densityValue = builder.densityValue;
        this.hardwareName = builder.hardwareName;
        this.languages = builder.languages;
        this.appVersion = builder.appVersion;
        this.emulator = builder.emulator;
        this.locationPermission = builder.locationPermission;
        this.bootTimeText = builder.bootTimeText;
        this.altitude = builder.altitude;
        this.buildManufacturer = builder.buildManufacturer;
        this.mockLocation = builder.mockLocation;
        this.cityName = builder.cityName;
        this.cellLac = builder.cellLac;
        this.sessionCounter = builder.sessionCounter;
        this.extraData = builder.extraData;
        this.firstInstallTime = builder.firstInstallTime;
        this.carrierNames = builder.carrierNames;
        this.batteryLevel = builder.batteryLevel;
        this.sensorFlags = builder.sensorFlags;
        this.sensorGroups = builder.sensorGroups;
        this.sensorNames = builder.sensorNames;
        this.networkName = builder.networkName;
        this.activeSensors = builder.activeSensors;
        this.pairedDevices = builder.pairedDevices;
        this.services = builder.services;
        this.batterySaver = builder.batterySaver;
        this.deviceFingerprint = builder.deviceFingerprint;
    }

    public Boolean isCharging() {
        return charging;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public List<String> getPermissionsList() {
        return permissionsList;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Boolean isEmulatorFlag() {
        return emulatorFlag;
    }

    public Boolean isProxy() {
        return proxy;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getCarrier() {
        return carrier;
    }

    public Long getDiskFree() {
        return diskFree;
    }

    public String getNetworkCarrier() {
        return networkCarrier;
    }

    public Integer getScreenWidth() {
        return screenWidth;
    }

    public String getNetwork() {
        return network;
    }

    public Boolean getNetworkType() {
        return networkType;
    }

    public Boolean isHasGps() {
        return hasGps;
    }

    public Boolean isVpn() {
        return vpn;
    }

    public Integer getScreenResolution() {
        return screenResolution;
    }

    public Double getDensity() {
        return density;
    }

    public Integer getModel() {
        return model;
    }

    public Boolean isTabletFlag() {
        return tabletFlag;
    }

    public String getScreenInfo() {
        return screenInfo;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getProductName() {
        return productName;
    }

    public String getLocale() {
        return locale;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getHardware() {
        return hardware;
    }

    public String getDiskTotal() {
        return diskTotal;
    }

    public Long getSensorCount() {
        return sensorCount;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getAccuracyValue() {
        return accuracyValue;
    }

    public Float getLatitude() {
        return latitude;
    }

    public Long getBootTime() {
        return bootTime;
    }

    public String getSerial() {
        return serial;
    }

    public Boolean getProxyStatus() {
        return proxyStatus;
    }

    public Boolean isProxyFlag() {
        return proxyFlag;
    }

    public String getUserAgentString() {
        return userAgentString;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Integer getCpuCores() {
        return cpuCores;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer isTablet() {
        return tablet;
    }

    public Integer getScreenDensity() {
        return screenDensity;
    }

    public Integer getWifi() {
        return wifi;
    }

    public List<String> getCoreFlags() {
        return coreFlags;
    }

    public Long getLastSeen() {
        return lastSeen;
    }

    public List<Integer> getSensorList() {
        return sensorList;
    }

    public Boolean isDebuggable() {
        return debuggable;
    }

    public Long getWifiSignal() {
        return wifiSignal;
    }

    public Long getAccuracy() {
        return accuracy;
    }

    public List<String> getSensors() {
        return sensors;
    }

    public List<String> getRunningServices() {
        return runningServices;
    }

    public List<String> getCellTowers() {
        return cellTowers;
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public List<String> getCoreServices() {
        return coreServices;
    }

    public List<String> getApps() {
        return apps;
    }

    public List<String> getProcesses() {
        return processes;
    }

    public List<String> getInstalledApps() {
        return installedApps;
    }

    public String getBrand() {
        return brand;
    }

    public List<String> getAppList() {
        return appList;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public List<String> getNetworkAddresses() {
        return networkAddresses;
    }

    public Boolean isRooted() {
        return rooted;
    }

    public List<String> getProduct() {
        return product;
    }

    public List<String> getBrandName() {
        return brandName;
    }

    public String getToken() {
        return token;
    }

    public Boolean isHasNfc() {
        return hasNfc;
    }

    public List<String> getExtras() {
        return extras;
    }

    public List<String> getLocaleMap() {
        return localeMap;
    }

    public List<String> getNearbyDevices() {
        return nearbyDevices;
    }

    public List<String> getSensorTypes() {
        return sensorTypes;
    }

    public Integer getRamMb() {
        return ramMb;
    }

    public List<String> getCalendarEvents() {
        return calendarEvents;
    }

    public Boolean isAirplaneMode() {
        return airplaneMode;
    }

    public List<String> getSecret() {
        return secret;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public Long getTimezone() {
        return timezone;
    }

    public Long getUptime() {
        return uptime;
    }

    public Long getMaxAge() {
        return maxAge;
    }

    public String getDensityValue() {
        return densityValue;
    }

    public String getHardwareName() {
        return hardwareName;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public List<String> getAppVersion() {
        return appVersion;
    }

    public Boolean isEmulator() {
        return emulator;
    }

    public Boolean getLocationPermission() {
        return locationPermission;
    }

    public String getBootTimeText() {
        return bootTimeText;
    }

    public Integer getAltitude() {
        return altitude;
    }

    public String getBuildManufacturer() {
        return buildManufacturer;
    }

    public Boolean isMockLocation() {
        return mockLocation;
    }

    public String getCityName() {
        return cityName;
    }

    public Integer getCellLac() {
        return cellLac;
    }

    public long getSessionCounter() {
        return sessionCounter;
    }

    public UserAddress getExtraData() {
        return extraData;
    }

    public Long getFirstInstallTime() {
        return firstInstallTime;
    }

    public List<String> getCarrierNames() {
        return carrierNames;
    }

    public List<String> getBatteryLevel() {
        return batteryLevel;
    }

    public List<String> getSensorFlags() {
        return sensorFlags;
    }

    public List<TypedKey> getSensorGroups() {
        return sensorGroups;
    }

    public List<String> getSensorNames() {
        return sensorNames;
    }

    public Map<String, String> getNetworkName() {
        return networkName;
    }

    public List<String> getActiveSensors() {
        return activeSensors;
    }

    public List<String> getPairedDevices() {
        return pairedDevices;
    }

    public List<String> getServices() {
        return services;
    }

    public Boolean isBatterySaver() {
        return batterySaver;
    }

    public Long getDeviceFingerprint() {
        return deviceFingerprint;
    }

    /**
     * Equal in every field.
     */
    public boolean isSameAs(SignalSource other) {
        if (other == null) return false;
        if (!Objects.equals(charging, other.charging)) return false;
        if (!Objects.equals(sessionId, other.sessionId)) return false;
        if (!Objects.equals(country, other.country)) return false;
        if (!Objects.equals(deviceId, other.deviceId)) return false;
        if (!Objects.equals(permissions, other.permissions)) return false;
        if (!Objects.equals(permissionsList, other.permissionsList)) return false;
        if (!Objects.equals(osVersion, other.osVersion)) return false;
        if (!Objects.equals(emulatorFlag, other.emulatorFlag)) return false;
        if (!Objects.equals(proxy, other.proxy)) return false;
        if (!Objects.equals(ipAddress, other.ipAddress)) return false;
        if (!Objects.equals(carrier, other.carrier)) return false;
        if (!Objects.equals(diskFree, other.diskFree)) return false;
        if (!Objects.equals(networkCarrier, other.networkCarrier)) return false;
        if (!Objects.equals(screenWidth, other.screenWidth)) return false;
        if (!Objects.equals(network, other.network)) return false;
        if (!Objects.equals(networkType, other.networkType)) return false;
        if (!Objects.equals(hasGps, other.hasGps)) return false;
        if (!Objects.equals(vpn, other.vpn)) return false;
        if (!Objects.equals(screenResolution, other.screenResolution)) return false;
        if (!Objects.equals(density, other.density)) return false;
        if (!Objects.equals(model, other.model)) return false;
        if (!Objects.equals(tabletFlag, other.tabletFlag)) return false;
        if (!Objects.equals(screenInfo, other.screenInfo)) return false;
        if (!Objects.equals(fingerprint, other.fingerprint)) return false;
        if (!Objects.equals(productName, other.productName)) return false;
        if (!Objects.equals(locale, other.locale)) return false;
        if (!Objects.equals(manufacturer, other.manufacturer)) return false;
        if (!Objects.equals(deviceName, other.deviceName)) return false;
        if (!Objects.equals(hardware, other.hardware)) return false;
        if (!Objects.equals(diskTotal, other.diskTotal)) return false;
        if (!Objects.equals(sensorCount, other.sensorCount)) return false;
        if (!Objects.equals(longitude, other.longitude)) return false;
        if (!Objects.equals(accuracyValue, other.accuracyValue)) return false;
        if (!Objects.equals(latitude, other.latitude)) return false;
        if (!Objects.equals(bootTime, other.bootTime)) return false;
        if (!Objects.equals(serial, other.serial)) return false;
        if (!Objects.equals(proxyStatus, other.proxyStatus)) return false;
        if (!Objects.equals(proxyFlag, other.proxyFlag)) return false;
        if (!Objects.equals(userAgentString, other.userAgentString)) return false;
        if (!Objects.equals(userAgent, other.userAgent)) return false;
        if (!Objects.equals(cpuCores, other.cpuCores)) return false;
        if (!Objects.equals(timestamp, other.timestamp)) return false;
        if (!Objects.equals(tablet, other.tablet)) return false;
        if (!Objects.equals(screenDensity, other.screenDensity)) return false;
        if (!Objects.equals(wifi, other.wifi)) return false;
        if (!Objects.equals(coreFlags, other.coreFlags)) return false;
        if (!Objects.equals(lastSeen, other.lastSeen)) return false;
        if (!Objects.equals(sensorList, other.sensorList)) return false;
        if (!Objects.equals(debuggable, other.debuggable)) return false;
        if (!Objects.equals(wifiSignal, other.wifiSignal)) return false;
        if (!Objects.equals(accuracy, other.accuracy)) return false;
        if (!Objects.equals(sensors, other.sensors)) return false;
        if (!Objects.equals(runningServices, other.runningServices)) return false;
        if (!Objects.equals(cellTowers, other.cellTowers)) return false;
        if (!Objects.equals(accounts, other.accounts)) return false;
        if (!Objects.equals(coreServices, other.coreServices)) return false;
        if (!Objects.equals(apps, other.apps)) return false;
        if (!Objects.equals(processes, other.processes)) return false;
        if (!Objects.equals(installedApps, other.installedApps)) return false;
        if (!Objects.equals(brand, other.brand)) return false;
        if (!Objects.equals(appList, other.appList)) return false;
        if (!Objects.equals(extraMap, other.extraMap)) return false;
        if (!Objects.equals(networkAddresses, other.networkAddresses)) return false;
        if (!Objects.equals(rooted, other.rooted)) return false;
        if (!Objects.equals(product, other.product)) return false;
        if (!Objects.equals(brandName, other.brandName)) return false;
        if (!Objects.equals(token, other.token)) return false;
        if (!Objects.equals(hasNfc, other.hasNfc)) return false;
        if (!Objects.equals(extras, other.extras)) return false;
        if (!Objects.equals(localeMap, other.localeMap)) return false;
        if (!Objects.equals(nearbyDevices, other.nearbyDevices)) return false;
        if (!Objects.equals(sensorTypes, other.sensorTypes)) return false;
        if (!Objects.equals(ramMb, other.ramMb)) return false;
        if (!Objects.equals(calendarEvents, other.calendarEvents)) return false;
        if (!Objects.equals(airplaneMode, other.airplaneMode)) return false;
        if (!Objects.equals(secret, other.secret)) return false;
        if (!Objects.equals(secretKey, other.secretKey)) return false;
        if (!Objects.equals(timezone, other.timezone)) return false;
        if (!Objects.equals(uptime, other.uptime)) return false;
        if (!Objects.equals(maxAge, other.maxAge)) return false;
        if (!Objects.equals(densityValue, other.densityValue)) return false;
        if (!Objects.equals(hardwareName, other.hardwareName)) return false;
        if (!Objects.equals(languages, other.languages)) return false;
        if (!Objects.equals(appVersion, other.appVersion)) return false;
        if (!Objects.equals(emulator, other.emulator)) return false;
        if (!Objects.equals(locationPermission, other.locationPermission)) return false;
        if (!Objects.equals(bootTimeText, other.bootTimeText)) return false;
        if (!Objects.equals(altitude, other.altitude)) return false;
        if (!Objects.equals(buildManufacturer, other.buildManufacturer)) return false;
        if (!Objects.equals(mockLocation, other.mockLocation)) return false;
        if (!Objects.equals(cityName, other.cityName)) return false;
        if (!Objects.equals(cellLac, other.cellLac)) return false;
        if (!Objects.equals(sessionCounter, other.sessionCounter)) return false;
        if (!Objects.equals(extraData, other.extraData)) return false;
        if (!Objects.equals(firstInstallTime, other.firstInstallTime)) return false;
        if (!Objects.equals(carrierNames, other.carrierNames)) return false;
        if (!Objects.equals(batteryLevel, other.batteryLevel)) return false;
        if (!Objects.equals(sensorFlags, other.sensorFlags)) return false;
        if (!Objects.equals(sensorGroups, other.sensorGroups)) return false;
        if (!Objects.equals(sensorNames, other.sensorNames)) return false;
        if (!Objects.equals(networkName, other.networkName)) return false;
        if (!Objects.equals(activeSensors, other.activeSensors)) return false;
        if (!Objects.equals(pairedDevices, other.pairedDevices)) return false;
        if (!Objects.equals(services, other.services)) return false;
        if (!Objects.equals(batterySaver, other.batterySaver)) return false;
        if (!Objects.equals(deviceFingerprint, other.deviceFingerprint)) return false;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof SignalSource && isSameAs((SignalSource) o));
    }

    @Override
    public int hashCode() {
        return Objects.hash(charging, sessionId, country, deviceId, permissions, permissionsList, osVersion, emulatorFlag, proxy, ipAddress, carrier, diskFree, networkCarrier, screenWidth, network, networkType, hasGps, vpn, screenResolution, density, model, tabletFlag, screenInfo, fingerprint, productName, locale, manufacturer, deviceName, hardware, diskTotal, sensorCount, longitude, accuracyValue, latitude, bootTime, serial, proxyStatus, proxyFlag, userAgentString, userAgent, cpuCores, timestamp, tablet, screenDensity, wifi, coreFlags, lastSeen, sensorList, debuggable, wifiSignal, accuracy, sensors, runningServices, cellTowers, accounts, coreServices, apps, processes, installedApps, brand, appList, extraMap, networkAddresses, rooted, product, brandName, token, hasNfc, extras, localeMap, nearbyDevices, sensorTypes, ramMb, calendarEvents, airplaneMode, secret, secretKey, timezone, uptime, maxAge, densityValue, hardwareName, languages, appVersion, emulator, locationPermission, bootTimeText, altitude, buildManufacturer, mockLocation, cityName, cellLac, sessionCounter, extraData, firstInstallTime, carrierNames, batteryLevel, sensorFlags, sensorGroups, sensorNames, networkName, activeSensors, pairedDevices, services, batterySaver, deviceFingerprint);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public static class Builder2 {
        private Boolean charging;
        private String sessionId;
        private String country;
        private String deviceId;
        private List<String> permissions;
        private List<String> permissionsList;
        private String osVersion;
        private Boolean emulatorFlag;
        private Boolean proxy;
        private String ipAddress;
        private String carrier;
        private Long diskFree;
        private String networkCarrier;
        private Integer screenWidth;
        private String network;
        private Boolean networkType;
        private Boolean hasGps;
        private Boolean vpn;
        private Integer screenResolution;
        private Double density;
        private Integer model;
        private Boolean tabletFlag;
        private String screenInfo;
        private String fingerprint;
        private String productName;
        private String locale;
        private String manufacturer;
        private String deviceName;
        private String hardware;
        private String diskTotal;
        private Long sensorCount;
        private Double longitude;
        private Double accuracyValue;
        private Float latitude;
        private Long bootTime;
        private String serial;
        private Boolean proxyStatus;
        private Boolean proxyFlag;
        private String userAgentString;
        private String userAgent;
        private Integer cpuCores;
        private Long timestamp;
        private Integer tablet;
        private Integer screenDensity;
        private Integer wifi;
        private List<String> coreFlags;
        private Long lastSeen;
        private List<Integer> sensorList;
        private Boolean debuggable;
        private Long wifiSignal;
        private Long accuracy;
        private List<String> sensors;
        private List<String> runningServices;
        private List<String> cellTowers;
        private List<String> accounts;
        private List<String> coreServices;
        private List<String> apps;
        private List<String> processes;
        private List<String> installedApps;
        private String brand;
        private List<String> appList;
        private Map<String, String> extraMap;
        private List<String> networkAddresses;
        private Boolean rooted;
        private List<String> product;
        private List<String> brandName;
        private String token;
        private Boolean hasNfc;
        private List<String> extras;
        private List<String> localeMap;
        private List<String> nearbyDevices;
        private List<String> sensorTypes;
        private Integer ramMb;
        private List<String> calendarEvents;
        private Boolean airplaneMode;
        private List<String> secret;
        private String secretKey;
        private Long timezone;
        private Long uptime;
        private Long maxAge;
        private String densityValue;
        private String hardwareName;
        private List<String> languages;
        private List<String> appVersion;
        private Boolean emulator;
        private Boolean locationPermission;
        private String bootTimeText;
        private Integer altitude;
        private String buildManufacturer;
        private Boolean mockLocation;
        private String cityName;
        private Integer cellLac;
        private long sessionCounter;
        private UserAddress extraData;
        private Long firstInstallTime;
        private List<String> carrierNames;
        private List<String> batteryLevel;
        private List<String> sensorFlags;
        private List<TypedKey> sensorGroups;
        private List<String> sensorNames;
        private Map<String, String> networkName;
        private List<String> activeSensors;
        private List<String> pairedDevices;
        private List<String> services;
        private Boolean batterySaver;
        private Long deviceFingerprint;

        public Builder2 setIsRooted(Boolean value) {
            this.charging = value;
            return this;
        }

        public Builder2 setDeviceId(String value) {
            this.sessionId = value;
            return this;
        }

        public Builder2 setSessionId(String value) {
            this.country = value;
            return this;
        }

        public Builder2 setInstallId(String value) {
            this.deviceId = value;
            return this;
        }

        public Builder2 setLocationPermissions(List<String> value) {
            this.permissions = value;
            return this;
        }

        public Builder2 setPermissions(List<String> value) {
            this.permissionsList = value;
            return this;
        }

        public Builder2 setAppState(String value) {
            this.osVersion = value;
            return this;
        }

        public Builder2 setIsEmulator(Boolean value) {
            this.emulatorFlag = value;
            return this;
        }

        public Builder2 setIsDebuggable(Boolean value) {
            this.proxy = value;
            return this;
        }

        public Builder2 setOsVersion(String value) {
            this.ipAddress = value;
            return this;
        }

        public Builder2 setManufacturer(String value) {
            this.carrier = value;
            return this;
        }

        public Builder2 setTimestamp(Long value) {
            this.diskFree = value;
            return this;
        }

        public Builder2 setCarrier(String value) {
            this.networkCarrier = value;
            return this;
        }

        public Builder2 setBatteryLevel(Integer value) {
            this.screenWidth = value;
            return this;
        }

        public Builder2 setNetworkType(String value) {
            this.network = value;
            return this;
        }

        public Builder2 setHasBluetooth(Boolean value) {
            this.networkType = value;
            return this;
        }

        public Builder2 setIsCharging(Boolean value) {
            this.hasGps = value;
            return this;
        }

        public Builder2 setIsLocked(Boolean value) {
            this.vpn = value;
            return this;
        }

        public Builder2 setScreenWidth(Integer value) {
            this.screenResolution = value;
            return this;
        }

        public Builder2 setLatitude(Double value) {
            this.density = value;
            return this;
        }

        public Builder2 setSensorCount(Integer value) {
            this.model = value;
            return this;
        }

        public Builder2 setIsVpn(Boolean value) {
            this.tabletFlag = value;
            return this;
        }

        public Builder2 setLocale(String value) {
            this.screenInfo = value;
            return this;
        }

        public Builder2 setTimezone(String value) {
            this.fingerprint = value;
            return this;
        }

        public Builder2 setModel(String value) {
            this.productName = value;
            return this;
        }

        public Builder2 setLanguage(String value) {
            this.locale = value;
            return this;
        }

        public Builder2 setCountry(String value) {
            this.manufacturer = value;
            return this;
        }

        public Builder2 setDeviceName(String value) {
            this.deviceName = value;
            return this;
        }

        public Builder2 setBrand(String value) {
            this.hardware = value;
            return this;
        }

        public Builder2 setBuildId(String value) {
            this.diskTotal = value;
            return this;
        }

        public Builder2 setUptime(Long value) {
            this.sensorCount = value;
            return this;
        }

        public Builder2 setLongitude(Double value) {
            this.longitude = value;
            return this;
        }

        public Builder2 setAccuracy(Double value) {
            this.accuracyValue = value;
            return this;
        }

        public Builder2 setHeading(Float value) {
            this.latitude = value;
            return this;
        }

        public Builder2 setBootTime(Long value) {
            this.bootTime = value;
            return this;
        }

        public Builder2 setIpAddress(String value) {
            this.serial = value;
            return this;
        }

        public Builder2 setIsProxy(Boolean value) {
            this.proxyStatus = value;
            return this;
        }

        public Builder2 setIsTablet(Boolean value) {
            this.proxyFlag = value;
            return this;
        }

        public Builder2 setUserAgent(String value) {
            this.userAgentString = value;
            return this;
        }

        public Builder2 setPackageName(String value) {
            this.userAgent = value;
            return this;
        }

        public Builder2 setVersionCode(Integer value) {
            this.cpuCores = value;
            return this;
        }

        public Builder2 setInstallTime(Long value) {
            this.timestamp = value;
            return this;
        }

        public Builder2 setSdkLevel(Integer value) {
            this.tablet = value;
            return this;
        }

        public Builder2 setScreenDensity(Integer value) {
            this.screenDensity = value;
            return this;
        }

        public Builder2 setCpuCount(Integer value) {
            this.wifi = value;
            return this;
        }

        public Builder2 setSensors(List<String> value) {
            this.coreFlags = value;
            return this;
        }

        public Builder2 setLastSeen(Long value) {
            this.lastSeen = value;
            return this;
        }

        public Builder2 setFeatureFlags(List<Integer> value) {
            this.sensorList = value;
            return this;
        }

        public Builder2 setIsRegistered(Boolean value) {
            this.debuggable = value;
            return this;
        }

        public Builder2 setElapsedTime(Long value) {
            this.wifiSignal = value;
            return this;
        }

        public Builder2 setDuration(Long value) {
            this.accuracy = value;
            return this;
        }

        public Builder2 setWifiNetworks(List<String> value) {
            this.sensors = value;
            return this;
        }

        public Builder2 setBluetoothDevices(List<String> value) {
            this.runningServices = value;
            return this;
        }

        public Builder2 setCellTowers(List<String> value) {
            this.cellTowers = value;
            return this;
        }

        public Builder2 setAccounts(List<String> value) {
            this.accounts = value;
            return this;
        }

        public Builder2 setInstalledApps(List<String> value) {
            this.coreServices = value;
            return this;
        }

        public Builder2 setRunningApps(List<String> value) {
            this.apps = value;
            return this;
        }

        public Builder2 setProcesses(List<String> value) {
            this.processes = value;
            return this;
        }

        public Builder2 setActivities(List<String> value) {
            this.installedApps = value;
            return this;
        }

        public Builder2 setFingerprint(String value) {
            this.brand = value;
            return this;
        }

        public Builder2 setServices(List<String> value) {
            this.appList = value;
            return this;
        }

        public Builder2 setExtras(Map<String, String> value) {
            this.extraMap = value;
            return this;
        }

        public Builder2 setNetworkAddresses(List<String> value) {
            this.networkAddresses = value;
            return this;
        }

        public Builder2 setIsIndoor(Boolean value) {
            this.rooted = value;
            return this;
        }

        public Builder2 setGeofences(List<String> value) {
            this.product = value;
            return this;
        }

        public Builder2 setWifiScans(List<String> value) {
            this.brandName = value;
            return this;
        }

        public Builder2 setToken(String value) {
            this.token = value;
            return this;
        }

        public Builder2 setIsRoaming(Boolean value) {
            this.hasNfc = value;
            return this;
        }

        public Builder2 setBssids(List<String> value) {
            this.extras = value;
            return this;
        }

        public Builder2 setSsids(List<String> value) {
            this.localeMap = value;
            return this;
        }

        public Builder2 setNearbyDevices(List<String> value) {
            this.nearbyDevices = value;
            return this;
        }

        public Builder2 setSensorTypes(List<String> value) {
            this.sensorTypes = value;
            return this;
        }

        public Builder2 setOrientation(Integer value) {
            this.ramMb = value;
            return this;
        }

        public Builder2 setCalendarEvents(List<String> value) {
            this.calendarEvents = value;
            return this;
        }

        public Builder2 setIsAirplaneMode(Boolean value) {
            this.airplaneMode = value;
            return this;
        }

        public Builder2 setCellIds(List<String> value) {
            this.secret = value;
            return this;
        }

        public Builder2 setSerial(String value) {
            this.secretKey = value;
            return this;
        }

        public Builder2 setStartTime(Long value) {
            this.timezone = value;
            return this;
        }

        public Builder2 setEndTime(Long value) {
            this.uptime = value;
            return this;
        }

        public Builder2 setMaxAge(Long value) {
            this.maxAge = value;
            return this;
        }

        public Builder2 setKernelVersion(String value) {
            this.densityValue = value;
            return this;
        }

        public Builder2 setAndroidId(String value) {
            this.hardwareName = value;
            return this;
        }

        public Builder2 setAccessibility(List<String> value) {
            this.languages = value;
            return this;
        }

        public Builder2 setTags(List<String> value) {
            this.appVersion = value;
            return this;
        }

        public Builder2 setIsEncrypted(Boolean value) {
            this.emulator = value;
            return this;
        }

        public Builder2 setLocationPermission(Boolean value) {
            this.locationPermission = value;
            return this;
        }

        public Builder2 setBootTimeText(String value) {
            this.bootTimeText = value;
            return this;
        }

        public Builder2 setAltitude(Integer value) {
            this.altitude = value;
            return this;
        }

        public Builder2 setBuildManufacturer(String value) {
            this.buildManufacturer = value;
            return this;
        }

        public Builder2 setMockLocation(Boolean value) {
            this.mockLocation = value;
            return this;
        }

        public Builder2 setCityName(String value) {
            this.cityName = value;
            return this;
        }

        public Builder2 setCellLac(Integer value) {
            this.cellLac = value;
            return this;
        }

        public Builder2 setSessionCounter(long value) {
            this.sessionCounter = value;
            return this;
        }

        public Builder2 setExtraData(UserAddress value) {
            this.extraData = value;
            return this;
        }

        public Builder2 setFirstInstallTime(Long value) {
            this.firstInstallTime = value;
            return this;
        }

        public Builder2 setCarrierNames(List<String> value) {
            this.carrierNames = value;
            return this;
        }

        public Builder2 setBatteryLevelValue(List<String> value) {
            this.batteryLevel = value;
            return this;
        }

        public Builder2 setSensorFlags(List<String> value) {
            this.sensorFlags = value;
            return this;
        }

        public Builder2 setSensorGroups(List<TypedKey> value) {
            this.sensorGroups = value;
            return this;
        }

        public Builder2 setSensorNames(List<String> value) {
            this.sensorNames = value;
            return this;
        }

        public Builder2 setNetworkName(Map<String, String> value) {
            this.networkName = value;
            return this;
        }

        public Builder2 setActiveSensors(List<String> value) {
            this.activeSensors = value;
            return this;
        }

        public Builder2 setPairedDevices(List<String> value) {
            this.pairedDevices = value;
            return this;
        }

        public Builder2 setServicesValue(List<String> value) {
            this.services = value;
            return this;
        }

        public Builder2 setBatterySaver(Boolean value) {
            this.batterySaver = value;
            return this;
        }

        public Builder2 setDeviceFingerprint(Long value) {
            this.deviceFingerprint = value;
            return this;
        }

        public SignalSource build() {
            return new SignalSource(this);
        }
    }
}
