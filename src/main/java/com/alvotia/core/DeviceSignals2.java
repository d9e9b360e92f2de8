/*
 * Carries a set of device, network, build and app signals as one value object built through the
 * nested Builder. Callers chain the Builder's setters in any order and then call build(), whose
 * private constructor copies each builder field into the final field of the same name. Fields
 * never set stay null, so any getter can return null whatever its annotation says. equals and
 * hashCode cover every field in the same order, so objects built from equal inputs compare equal
 * and hash alike. toBuilder goes the other way: it seeds a fresh Builder with every current value,
 * so a caller can change a few and build a new object.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The constructor is private, so every instance comes from Builder.build(), either directly or
 * after toBuilder().
 */
public class DeviceSignals2 {

    /**
     * List and map fields hold the same references the builder held, so later changes a caller
     * makes to a list passed to a setter show through this object; only events is copied on the
     * way in.
     */
    private final List<String> installedApps;
    private final List<String> simCards;
    private final List<String> networkTypes;
    private final List<String> appPackages;
    private final List<String> cellIds;
    private final List<String> carrierNames;
    private final List<String> sensors;
    private final List<String> hostnames;
    private final String timezone;
    private final String locale;
    private final String deviceId;
    private final String deviceModel;
    private final String deviceBrand;
    private final String osVersion;
    private final String appVersion;
    private final String networkOperator;
    private final String hardwareSerial;
    private final String androidId;
    private final String packageName;
    /**
     * Elements take part in equals and hashCode through List.equals and List.hashCode, which rely
     * on TypedKey's own equals and hashCode.
     */
    private final List<TypedKey> events;
    private final List<String> dnsServers;
    /**
     * Compared with Map.equals, which ignores entry order, while the list fields compare element
     * by element in order, so a list of a then b differs from b then a.
     */
    private final Map<String, String> properties;
    private final List<String> carrierCodes;
    /**
     * Boxed so it can hold three states: null when never set, TRUE or FALSE. equals treats null
     * and FALSE as different values.
     */
    private final Boolean emulator;
    private final List<String> kernelModules;
    private final List<String> processNames;
    private final Boolean vpnActive;
    private final Boolean wifiEnabled;
    private final String buildId;
    private final Boolean mockLocation;
    private final List<String> ipAddresses;
    private final List<String> networkConnections;
    private final List<String> sensorReadings;
    private final List<String> bluetoothDevices;
    private final List<String> accounts;
    private final List<String> processes;
    private final Boolean hooked;
    private final List<String> wifiNetworks;
    private final String sessionId;
    private final String country;
    private final String kernelVersion;
    private final String hostname;
    private final String buildFingerprint;
    private final String bootId;
    private final String sdkVersion;
    private final String screenSize;
    private final String processName;
    private final String carrierCode;
    /**
     * Compared and hashed through InstallSource's own equals and hashCode via Objects.equals and
     * Objects.hashCode.
     */
    private final InstallSource installSource;
    private final List<String> cpuAbis;
    private final List<String> mountPoints;
    private final Boolean deviceTrusted;

    /**
     * Assigns each builder field as it is, with no checks, so a builder with nothing set yields an
     * object whose getters all return null. The builder is not reset, so two builds from one
     * builder share the same list and map references, including the single events copy that
     * builder holds.
     */
    private DeviceSignals2(Builder builder) {
        installedApps = builder.installedApps;
        simCards = builder.simCards;
        networkTypes = builder.networkTypes;
        appPackages = builder.appPackages;
        cellIds = builder.cellIds;
        carrierNames = builder.carrierNames;
        sensors = builder.sensors;
        hostnames = builder.hostnames;
        timezone = builder.timezone;
        locale = builder.locale;
        deviceId = builder.deviceId;
        deviceModel = builder.deviceModel;
        deviceBrand = builder.deviceBrand;
        osVersion = builder.osVersion;
        appVersion = builder.appVersion;
        networkOperator = builder.networkOperator;
        hardwareSerial = builder.hardwareSerial;
        androidId = builder.androidId;
        packageName = builder.packageName;
        events = builder.events;
        dnsServers = builder.dnsServers;
        properties = builder.properties;
        carrierCodes = builder.carrierCodes;
        emulator = builder.emulator;
        kernelModules = builder.kernelModules;
        processNames = builder.processNames;
        vpnActive = builder.vpnActive;
        wifiEnabled = builder.wifiEnabled;
        buildId = builder.buildId;
        mockLocation = builder.mockLocation;
        ipAddresses = builder.ipAddresses;
        networkConnections = builder.networkConnections;
        sensorReadings = builder.sensorReadings;
        bluetoothDevices = builder.bluetoothDevices;
        accounts = builder.accounts;
        processes = builder.processes;
        hooked = builder.hooked;
        wifiNetworks = builder.wifiNetworks;
        sessionId = builder.sessionId;
        country = builder.country;
        kernelVersion = builder.kernelVersion;
        hostname = builder.hostname;
        buildFingerprint = builder.buildFingerprint;
        bootId = builder.bootId;
        sdkVersion = builder.sdkVersion;
        screenSize = builder.screenSize;
        processName = builder.processName;
        carrierCode = builder.carrierCode;
        installSource = builder.installSource;
        cpuAbis = builder.cpuAbis;
        mountPoints = builder.mountPoints;
        deviceTrusted = builder.deviceTrusted;
    }

    /**
     * Returns the stored list itself, so changing it through this reference also changes what
     * equals and hashCode compute for this object.
     */
    public List<String> getInstalledApps() {
        return installedApps;
    }

    /**
     * Null unless setSessionId got a value. The annotation is only a marker: fields without it,
     * such as locale, are just as null when their setter was never called.
     */
    @Nullable
    public String getSessionId() {
        return sessionId;
    }

    public String getLocale() {
        return locale;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getAppPackages() {
        return appPackages;
    }

    public List<String> getCellIds() {
        return cellIds;
    }

    /**
     * Null when setCpuAbis was never called, or when toBuilder copied a null value forward.
     */
    @Nullable
    public List<String> getCpuAbis() {
        return cpuAbis;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<String> getCarrierNames() {
        return carrierNames;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public List<String> getNetworkConnections() {
        return networkConnections;
    }

    @Nullable
    public List<String> getAccounts() {
        return accounts;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getHardwareSerial() {
        return hardwareSerial;
    }

    /**
     * Returns the list that Builder.setEvents copied from the caller's argument, or null if
     * setEvents was never called or was given null.
     */
    public List<TypedKey> getEvents() {
        return events;
    }

    public List<String> getDnsServers() {
        return dnsServers;
    }

    @Nullable
    public InstallSource getInstallSource() {
        return installSource;
    }

    /**
     * Returns a boxed Boolean. Unboxing it straight into a boolean throws NullPointerException
     * when it was never set, so check for null first.
     */
    public Boolean getVpnActive() {
        return vpnActive;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    @Nullable
    public String getProcessName() {
        return processName;
    }

    @Nullable
    public List<String> getSensorReadings() {
        return sensorReadings;
    }

    public List<String> getProcessNames() {
        return processNames;
    }

    @Nullable
    public List<String> getWifiNetworks() {
        return wifiNetworks;
    }

    public List<String> getSensors() {
        return sensors;
    }

    @Nullable
    public List<String> getMountPoints() {
        return mountPoints;
    }

    public List<String> getHostnames() {
        return hostnames;
    }

    /**
     * Returns the map reference given to setProperties, unchanged and possibly null.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    @Nullable
    public String getScreenSize() {
        return screenSize;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public List<String> getSimCards() {
        return simCards;
    }

    public List<String> getNetworkTypes() {
        return networkTypes;
    }

    /**
     * null, TRUE and FALSE are three distinct results; a caller that treats null as false must do
     * so explicitly.
     */
    @Nullable
    public Boolean getDeviceTrusted() {
        return deviceTrusted;
    }

    public List<String> getKernelModules() {
        return kernelModules;
    }

    /**
     * Checks for the same reference first, then compares classes with getClass, so only another
     * DeviceSignals2 can compare equal. Each field goes through Objects.equals, which counts two
     * nulls as equal and a null against a value as unequal, and the && chain stops at the first
     * field that differs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DeviceSignals2 other = (DeviceSignals2) obj;
        // The fields appear here in the same order as in hashCode, and both methods must cover the
        // same fields, or equal objects could get different hashes. A null list is not equal to an
        // empty list.
        return Objects.equals(networkTypes, other.networkTypes)
                && Objects.equals(simCards, other.simCards)
                && Objects.equals(installedApps, other.installedApps)
                && Objects.equals(appPackages, other.appPackages)
                && Objects.equals(cellIds, other.cellIds)
                && Objects.equals(carrierNames, other.carrierNames)
                && Objects.equals(sensors, other.sensors)
                && Objects.equals(hostnames, other.hostnames)
                && Objects.equals(events, other.events)
                && Objects.equals(timezone, other.timezone)
                && Objects.equals(locale, other.locale)
                && Objects.equals(deviceId, other.deviceId)
                && Objects.equals(deviceModel, other.deviceModel)
                && Objects.equals(deviceBrand, other.deviceBrand)
                && Objects.equals(osVersion, other.osVersion)
                && Objects.equals(appVersion, other.appVersion)
                && Objects.equals(networkOperator, other.networkOperator)
                && Objects.equals(hardwareSerial, other.hardwareSerial)
                && Objects.equals(androidId, other.androidId)
                && Objects.equals(packageName, other.packageName)
                && Objects.equals(carrierCodes, other.carrierCodes)
                && Objects.equals(dnsServers, other.dnsServers)
                && Objects.equals(properties, other.properties)
                && Objects.equals(emulator, other.emulator)
                && Objects.equals(kernelModules, other.kernelModules)
                && Objects.equals(processNames, other.processNames)
                && Objects.equals(vpnActive, other.vpnActive)
                && Objects.equals(wifiEnabled, other.wifiEnabled)
                && Objects.equals(buildId, other.buildId)
                && Objects.equals(mockLocation, other.mockLocation)
                && Objects.equals(ipAddresses, other.ipAddresses)
                && Objects.equals(networkConnections, other.networkConnections)
                && Objects.equals(sensorReadings, other.sensorReadings)
                && Objects.equals(bluetoothDevices, other.bluetoothDevices)
                && Objects.equals(accounts, other.accounts)
                && Objects.equals(processes, other.processes)
                && Objects.equals(hooked, other.hooked)
                && Objects.equals(wifiNetworks, other.wifiNetworks)
                && Objects.equals(sessionId, other.sessionId)
                && Objects.equals(country, other.country)
                && Objects.equals(kernelVersion, other.kernelVersion)
                && Objects.equals(hostname, other.hostname)
                && Objects.equals(buildFingerprint, other.buildFingerprint)
                && Objects.equals(bootId, other.bootId)
                && Objects.equals(sdkVersion, other.sdkVersion)
                && Objects.equals(screenSize, other.screenSize)
                && Objects.equals(processName, other.processName)
                && Objects.equals(carrierCode, other.carrierCode)
                && Objects.equals(installSource, other.installSource)
                && Objects.equals(cpuAbis, other.cpuAbis)
                && Objects.equals(mountPoints, other.mountPoints)
                && Objects.equals(deviceTrusted, other.deviceTrusted);
    }

    /**
     * Null when never set; like every field here, it is compared in equals and folded into
     * hashCode.
     */
    @Nullable
    public String getCountry() {
        return country;
    }

    /**
     * Folds every field into one int using the usual multiply-by-31 scheme, from networkTypes
     * through deviceTrusted, with Objects.hashCode giving 0 for null. For example, if every field
     * is null the result stays 0 throughout. If only deviceTrusted is Boolean.TRUE, whose hash is
     * 1231, each earlier step gives 0 and the last line returns 31*0+1231 = 1231. Products beyond
     * the int range wrap around under Java int arithmetic.
     */
    @Override
    public int hashCode() {
        // A list's hash depends on its elements in order, so swapping two entries in networkTypes
        // changes the result, in step with equals.
        int result = Objects.hashCode(networkTypes);
        result = 31 * result + Objects.hashCode(simCards);
        result = 31 * result + Objects.hashCode(installedApps);
        result = 31 * result + Objects.hashCode(appPackages);
        result = 31 * result + Objects.hashCode(cellIds);
        result = 31 * result + Objects.hashCode(carrierNames);
        result = 31 * result + Objects.hashCode(sensors);
        result = 31 * result + Objects.hashCode(hostnames);
        result = 31 * result + Objects.hashCode(events);
        result = 31 * result + Objects.hashCode(timezone);
        result = 31 * result + Objects.hashCode(locale);
        result = 31 * result + Objects.hashCode(deviceId);
        result = 31 * result + Objects.hashCode(deviceModel);
        result = 31 * result + Objects.hashCode(deviceBrand);
        result = 31 * result + Objects.hashCode(osVersion);
        result = 31 * result + Objects.hashCode(appVersion);
        result = 31 * result + Objects.hashCode(networkOperator);
        result = 31 * result + Objects.hashCode(hardwareSerial);
        result = 31 * result + Objects.hashCode(androidId);
        result = 31 * result + Objects.hashCode(packageName);
        result = 31 * result + Objects.hashCode(carrierCodes);
        result = 31 * result + Objects.hashCode(dnsServers);
        result = 31 * result + Objects.hashCode(properties);
        result = 31 * result + Objects.hashCode(emulator);
        result = 31 * result + Objects.hashCode(kernelModules);
        result = 31 * result + Objects.hashCode(processNames);
        result = 31 * result + Objects.hashCode(vpnActive);
        result = 31 * result + Objects.hashCode(wifiEnabled);
        result = 31 * result + Objects.hashCode(buildId);
        result = 31 * result + Objects.hashCode(mockLocation);
        result = 31 * result + Objects.hashCode(ipAddresses);
        result = 31 * result + Objects.hashCode(networkConnections);
        result = 31 * result + Objects.hashCode(sensorReadings);
        result = 31 * result + Objects.hashCode(bluetoothDevices);
        result = 31 * result + Objects.hashCode(accounts);
        result = 31 * result + Objects.hashCode(processes);
        result = 31 * result + Objects.hashCode(hooked);
        result = 31 * result + Objects.hashCode(wifiNetworks);
        result = 31 * result + Objects.hashCode(sessionId);
        result = 31 * result + Objects.hashCode(country);
        result = 31 * result + Objects.hashCode(kernelVersion);
        result = 31 * result + Objects.hashCode(hostname);
        result = 31 * result + Objects.hashCode(buildFingerprint);
        result = 31 * result + Objects.hashCode(bootId);
        result = 31 * result + Objects.hashCode(sdkVersion);
        result = 31 * result + Objects.hashCode(screenSize);
        result = 31 * result + Objects.hashCode(processName);
        result = 31 * result + Objects.hashCode(carrierCode);
        result = 31 * result + Objects.hashCode(installSource);
        result = 31 * result + Objects.hashCode(cpuAbis);
        result = 31 * result + Objects.hashCode(mountPoints);
        // The last field is folded straight into the return value rather than assigned to result
        // first; the arithmetic is the same as the lines above.
        return 31 * result + Objects.hashCode(deviceTrusted);
    }

    /**
     * Null when never set; equals sees null and FALSE as different.
     */
    @Nullable
    public Boolean getEmulator() {
        return emulator;
    }

    @Nullable
    public String getBootId() {
        return bootId;
    }

    public List<String> getProcesses() {
        return processes;
    }

    public String getTimezone() {
        return timezone;
    }

    @Nullable
    public String getBuildFingerprint() {
        return buildFingerprint;
    }

    /**
     * Boxed Boolean, null when setWifiEnabled was never called or got null.
     */
    public Boolean getWifiEnabled() {
        return wifiEnabled;
    }

    public Boolean getMockLocation() {
        return mockLocation;
    }

    /**
     * Passes each field into a new Builder, so calling build() on the result without further
     * changes gives an object equal to this one. Lists and the map are handed over as the same
     * references, except events, which setEvents copies again. Later changes to the new builder's
     * events therefore leave this object's list alone.
     */
    public Builder toBuilder() {
        // The setters are chained in their own order, which does not matter because each one only
        // assigns its own field. A new field needs its own call here, or the copy drops that
        // value.
        return new Builder().setInstalledApps(installedApps).setNetworkTypes(networkTypes).setSimCards(simCards)
                .setAppPackages(appPackages).setKernelModules(kernelModules).setProcessNames(processNames)
                .setCellIds(cellIds).setSensors(sensors).setCarrierNames(carrierNames).setHostnames(hostnames)
                .setHardwareSerial(hardwareSerial).setDeviceModel(deviceModel).setTimezone(timezone)
                .setDeviceId(deviceId).setDeviceBrand(deviceBrand).setAndroidId(androidId)
                .setNetworkOperator(networkOperator).setAppVersion(appVersion).setLocale(locale)
                .setOsVersion(osVersion).setPackageName(packageName).setEvents(events).setDnsServers(dnsServers)
                .setCarrierCodes(carrierCodes).setProperties(properties).setEmulator(emulator)
                .setVpnActive(vpnActive).setWifiEnabled(wifiEnabled).setBuildId(buildId)
                .setMockLocation(mockLocation).setIpAddresses(ipAddresses).setNetworkConnections(networkConnections)
                .setSensorReadings(sensorReadings).setBluetoothDevices(bluetoothDevices).setAccounts(accounts)
                .setProcesses(processes).setHooked(hooked).setWifiNetworks(wifiNetworks)
                .setProcessName(processName).setHostname(hostname).setSessionId(sessionId)
                .setKernelVersion(kernelVersion).setBuildFingerprint(buildFingerprint).setCarrierCode(carrierCode)
                .setScreenSize(screenSize).setSdkVersion(sdkVersion).setCountry(country).setBootId(bootId)
                .setInstallSource(installSource).setCpuAbis(cpuAbis).setMountPoints(mountPoints)
                .setDeviceTrusted(deviceTrusted);
    }

    @Nullable
    public Boolean getHooked() {
        return hooked;
    }

    @Nullable
    public String getHostname() {
        return hostname;
    }

    @Nullable
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Returns the string set through setBuildId, or null if it was never set.
     */
    public String getBuildId() {
        return buildId;
    }

    @Nullable
    public String getKernelVersion() {
        return kernelVersion;
    }

    @Nullable
    public List<String> getBluetoothDevices() {
        return bluetoothDevices;
    }

    /**
     * Falls back to Object.toString, which prints the class name, '@' and the hex form of
     * hashCode(). Because hashCode is overridden, equal objects print the same text: an object
     * with every field null prints com.alvotia.core.DeviceSignals2@0.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Returns the caller's original list reference as stored by setIpAddresses, or null.
     */
    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public List<String> getCarrierCodes() {
        return carrierCodes;
    }

    /**
     * Holds a single code, as distinct from the carrierCodes list; the two are set, compared and
     * hashed independently.
     */
    @Nullable
    public String getCarrierCode() {
        return carrierCode;
    }

    /**
     * Mutable holder for the same fields as the outer class, each starting null. Every setter
     * returns this so calls can be chained, and a later call to the same setter overwrites the
     * earlier value. Nothing is checked or required before build().
     */
    public static class Builder {
        /**
         * Apart from events, each setter keeps the exact reference it receives, so the builder and
         * every object built from it share those lists and that map.
         */
        private List<String> installedApps;
        private List<String> simCards;
        private List<String> networkTypes;
        private List<String> appPackages;
        private List<String> cellIds;
        private List<String> carrierNames;
        private List<String> sensors;
        private List<String> hostnames;
        private String timezone;
        private String locale;
        private String deviceId;
        private String deviceModel;
        private String deviceBrand;
        private String osVersion;
        private String appVersion;
        private String networkOperator;
        private String hardwareSerial;
        private String androidId;
        private String packageName;
        private List<TypedKey> events;
        private List<String> dnsServers;
        private Map<String, String> properties;
        private List<String> carrierCodes;
        private Boolean emulator;
        private List<String> kernelModules;
        private List<String> processNames;
        private Boolean vpnActive;
        private Boolean wifiEnabled;
        private String buildId;
        private Boolean mockLocation;
        private List<String> ipAddresses;
        private List<String> networkConnections;
        private List<String> sensorReadings;
        private List<String> bluetoothDevices;
        private List<String> accounts;
        private List<String> processes;
        private Boolean hooked;
        private List<String> wifiNetworks;
        private String sessionId;
        private String country;
        private String kernelVersion;
        private String hostname;
        private String buildFingerprint;
        private String bootId;
        private String sdkVersion;
        private String screenSize;
        private String processName;
        private String carrierCode;
        private InstallSource installSource;
        private List<String> cpuAbis;
        private List<String> mountPoints;
        private Boolean deviceTrusted;

        /**
         * Accepts null, which clears any value set earlier.
         */
        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Passing null leaves getMockLocation on the built object returning null rather than
         * false.
         */
        public Builder setMockLocation(Boolean mockLocation) {
            this.mockLocation = mockLocation;
            return this;
        }

        public Builder setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
            return this;
        }

        public Builder setKernelVersion(String kernelVersion) {
            this.kernelVersion = kernelVersion;
            return this;
        }

        public Builder setVpnActive(Boolean vpnActive) {
            this.vpnActive = vpnActive;
            return this;
        }

        public Builder setEmulator(Boolean emulator) {
            this.emulator = emulator;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder setHostname(String hostname) {
            this.hostname = hostname;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setCarrierCode(String carrierCode) {
            this.carrierCode = carrierCode;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setScreenSize(String screenSize) {
            this.screenSize = screenSize;
            return this;
        }

        public Builder setHardwareSerial(String hardwareSerial) {
            this.hardwareSerial = hardwareSerial;
            return this;
        }

        public Builder setBuildFingerprint(String buildFingerprint) {
            this.buildFingerprint = buildFingerprint;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setBootId(String bootId) {
            this.bootId = bootId;
            return this;
        }

        /**
         * This value is the last field folded into hashCode and the last one compared in equals.
         */
        public Builder setDeviceTrusted(Boolean deviceTrusted) {
            this.deviceTrusted = deviceTrusted;
            return this;
        }

        /**
         * Stored as given; null is allowed and leaves getInstallSource returning null.
         */
        public Builder setInstallSource(InstallSource installSource) {
            this.installSource = installSource;
            return this;
        }

        public Builder setWifiEnabled(Boolean wifiEnabled) {
            this.wifiEnabled = wifiEnabled;
            return this;
        }

        public Builder setNetworkConnections(List<String> networkConnections) {
            this.networkConnections = networkConnections;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder setBluetoothDevices(List<String> bluetoothDevices) {
            this.bluetoothDevices = bluetoothDevices;
            return this;
        }

        public Builder setDnsServers(List<String> dnsServers) {
            this.dnsServers = dnsServers;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setNetworkOperator(String networkOperator) {
            this.networkOperator = networkOperator;
            return this;
        }

        public Builder setSensorReadings(List<String> sensorReadings) {
            this.sensorReadings = sensorReadings;
            return this;
        }

        public Builder setCarrierCodes(List<String> carrierCodes) {
            this.carrierCodes = carrierCodes;
            return this;
        }

        public Builder setCellIds(List<String> cellIds) {
            this.cellIds = cellIds;
            return this;
        }

        public Builder setSimCards(List<String> simCards) {
            this.simCards = simCards;
            return this;
        }

        public Builder setCpuAbis(List<String> cpuAbis) {
            this.cpuAbis = cpuAbis;
            return this;
        }

        public Builder setAppPackages(List<String> appPackages) {
            this.appPackages = appPackages;
            return this;
        }

        public Builder setAccounts(List<String> accounts) {
            this.accounts = accounts;
            return this;
        }

        public Builder setWifiNetworks(List<String> wifiNetworks) {
            this.wifiNetworks = wifiNetworks;
            return this;
        }

        public Builder setHostnames(List<String> hostnames) {
            this.hostnames = hostnames;
            return this;
        }

        public Builder setIpAddresses(List<String> ipAddresses) {
            this.ipAddresses = ipAddresses;
            return this;
        }

        /**
         * Stores the caller's list itself, so changes made to it after build() alter the built
         * object's getInstalledApps result as well as its equals and hashCode.
         */
        public Builder setInstalledApps(List<String> installedApps) {
            this.installedApps = installedApps;
            return this;
        }

        public Builder setNetworkTypes(List<String> networkTypes) {
            this.networkTypes = networkTypes;
            return this;
        }

        public Builder setMountPoints(List<String> mountPoints) {
            this.mountPoints = mountPoints;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setHooked(Boolean hooked) {
            this.hooked = hooked;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setSensors(List<String> sensors) {
            this.sensors = sensors;
            return this;
        }

        public Builder setProcessNames(List<String> processNames) {
            this.processNames = processNames;
            return this;
        }

        public Builder setProcesses(List<String> processes) {
            this.processes = processes;
            return this;
        }

        // Keeps its own copy of the given list.
        public Builder setEvents(List<TypedKey> events) {
            // A null argument stays null rather than becoming an empty list, so equals can still
            // tell a field that was never set from one set to empty. The copy is shallow: the
            // TypedKey elements themselves are shared with the caller.
            this.events = events != null ? new ArrayList<>(events) : null;
            return this;
        }

        public Builder setBuildId(String buildId) {
            this.buildId = buildId;
            return this;
        }

        public Builder setKernelModules(List<String> kernelModules) {
            this.kernelModules = kernelModules;
            return this;
        }

        public Builder setCarrierNames(List<String> carrierNames) {
            this.carrierNames = carrierNames;
            return this;
        }

        /**
         * Stores the map reference as given. The built object compares it with Map.equals, so the
         * order in which entries were added does not matter.
         */
        public Builder setProperties(Map<String, String> properties) {
            this.properties = properties;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new object from the builder's current
         * values, and objects built from the same builder share its list and map references.
         */
        public DeviceSignals2 build() {
            return new DeviceSignals2(this);
        }
    }
}
