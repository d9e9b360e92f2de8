package com.alvotia.core;

import android.Manifest;

import androidx.annotation.VisibleForTesting;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignalPayload implements JsonSerializable {

    public String deviceId;

    public String installId;

    public Integer sensorCount;

    public Integer batteryLevel;

    public String model;

    public Long uptime;

    public String deviceName;

    public String brand;

    public String manufacturer;

    public String osVersion;

    public String buildId;

    public Long bootTime;

    public Long installTime;

    public Integer versionCode;

    public Integer sdkLevel;

    public Integer screenWidth;

    public Integer screenDensity;

    public Integer cpuCount;

    public String language;

    public String locale;

    public String timezone;

    public String networkType;

    public String carrier;

    public Long duration;

    public String country;

    public Float heading;

    public Double longitude;

    public Double latitude;

    public Double accuracy;

    public String ipAddress;

    public String userAgent;

    public String packageName;

    public Long lastSeen;

    public AddressData locationInfo;

    public Long elapsedTime;

    public String sessionId;

    public Map<String, String> extras;

    public List<String> sensors;

    public Long timestamp;

    public String appState;

    public List<String> locationPermissions;

    public List<String> permissions;

    public List<Integer> featureFlags;

    public List<String> runningApps;

    public List<String> cellTowers;

    public List<String> wifiNetworks;

    public List<String> bluetoothDevices;

    public List<String> accounts;

    public List<String> installedApps;

    public List<String> sensorTypes;

    public List<String> geofences;

    public List<String> networkAddresses;

    public List<String> services;

    public List<String> processes;

    public List<String> activities;

    public List<String> wifiScans;

    public List<ConfigSnapshot2> sensorEvents;

    public String token;

    public String fingerprint;

    public List<String> bssids;

    public List<String> ssids;

    public List<String> nearbyDevices;

    public Integer orientation;

    public List<String> calendarEvents;

    public List<String> cellIds;

    public String serial;

    public Long startTime;

    public Long endTime;

    public String kernelVersion;

    public Long maxAge;

    public String androidId;

    public List<String> accessibility;

    public List<String> tags;

    public Boolean isRooted;
    public Boolean isVpn;
    public Boolean isEmulator;
    public Boolean isEncrypted;
    public Boolean isDebuggable;
    public Boolean isCharging;
    public Boolean isRegistered;
    public Boolean isLocked;
    public Boolean isAirplaneMode;
    public Boolean isIndoor;
    public Boolean isRoaming;
    public Boolean isProxy;
    public Boolean hasBluetooth;
    public Boolean isTablet;

    /**
     * Copies every getter of the source into a field, one to one. The pairing follows the getters
     * and does not follow the field names, and toBuilder and encodeFlags depend on this exact
     * pairing. sensorEvents stays null when the source has no sensor groups. A source with an
     * empty group list gives an empty list here, not null.
     */
    public SignalPayload(final SignalSource signalSource) {
        this.isRooted = signalSource.isCharging();
        this.deviceId = signalSource.getSessionId();
        this.sessionId = signalSource.getCountry();
        this.installId = signalSource.getDeviceId();
        this.locationPermissions = signalSource.getPermissions();
        this.permissions = signalSource.getPermissionsList();
        this.appState = signalSource.getOsVersion();
        this.isEmulator = signalSource.isEmulatorFlag();
        this.isDebuggable = signalSource.isProxy();
        this.osVersion = signalSource.getIpAddress();
        this.manufacturer = signalSource.getCarrier();
        this.timestamp = signalSource.getDiskFree();
        this.carrier = signalSource.getNetworkCarrier();
        this.batteryLevel = signalSource.getScreenWidth();
        this.networkType = signalSource.getNetwork();
        this.hasBluetooth = signalSource.getNetworkType();
        this.isCharging = signalSource.isHasGps();
        this.isLocked = signalSource.isVpn();
        this.screenWidth = signalSource.getScreenResolution();
        this.latitude = signalSource.getDensity();
        this.sensorCount = signalSource.getModel();
        this.isVpn = signalSource.isTabletFlag();
        this.locale = signalSource.getScreenInfo();
        this.timezone = signalSource.getFingerprint();
        this.model = signalSource.getProductName();
        this.language = signalSource.getLocale();
        this.country = signalSource.getManufacturer();
        this.deviceName = signalSource.getDeviceName();
        this.brand = signalSource.getHardware();
        this.buildId = signalSource.getDiskTotal();
        this.uptime = signalSource.getSensorCount();
        this.longitude = signalSource.getLongitude();
        this.accuracy = signalSource.getAccuracyValue();
        this.heading = signalSource.getLatitude();
        this.bootTime = signalSource.getBootTime();
        this.ipAddress = signalSource.getSerial();
        this.isProxy = signalSource.getProxyStatus();
        this.isTablet = signalSource.isProxyFlag();
        this.userAgent = signalSource.getUserAgentString();
        this.packageName = signalSource.getUserAgent();
        this.versionCode = signalSource.getCpuCores();
        this.installTime = signalSource.getTimestamp();
        this.sdkLevel = signalSource.isTablet();
        this.screenDensity = signalSource.getScreenDensity();
        this.cpuCount = signalSource.getWifi();
        this.sensors = signalSource.getCoreFlags();
        this.lastSeen = signalSource.getLastSeen();
        this.featureFlags = signalSource.getSensorList();
        // getExtraData is called twice, so it must return the same value on both calls. A null
        // value leaves locationInfo null, and toMap then leaves out the location entry.
        this.locationInfo = signalSource.getExtraData() != null ? new AddressData(signalSource.getExtraData()) : null;
        this.isRegistered = signalSource.isDebuggable();
        this.elapsedTime = signalSource.getWifiSignal();
        this.duration = signalSource.getAccuracy();
        this.wifiNetworks = signalSource.getSensors();
        this.bluetoothDevices = signalSource.getRunningServices();
        this.cellTowers = signalSource.getCellTowers();
        this.accounts = signalSource.getAccounts();
        this.installedApps = signalSource.getCoreServices();
        this.runningApps = signalSource.getApps();
        this.processes = signalSource.getProcesses();
        this.activities = signalSource.getInstalledApps();
        this.fingerprint = signalSource.getBrand();
        this.services = signalSource.getAppList();
        this.extras = signalSource.getExtraMap();
        this.networkAddresses = signalSource.getNetworkAddresses();
        this.isIndoor = signalSource.isRooted();
        this.geofences = signalSource.getProduct();
        this.wifiScans = signalSource.getBrandName();
        this.token = signalSource.getToken();
        this.isRoaming = signalSource.isHasNfc();
        this.bssids = signalSource.getExtras();
        this.ssids = signalSource.getLocaleMap();
        this.nearbyDevices = signalSource.getNearbyDevices();
        this.sensorTypes = signalSource.getSensorTypes();
        this.orientation = signalSource.getRamMb();
        this.calendarEvents = signalSource.getCalendarEvents();
        this.isAirplaneMode = signalSource.isAirplaneMode();
        this.cellIds = signalSource.getSecret();
        this.serial = signalSource.getSecretKey();
        this.startTime = signalSource.getTimezone();
        this.endTime = signalSource.getUptime();
        this.maxAge = signalSource.getMaxAge();
        this.kernelVersion = signalSource.getDensityValue();
        this.androidId = signalSource.getHardwareName();
        this.accessibility = signalSource.getLanguages();
        this.tags = signalSource.getAppVersion();
        this.isEncrypted = signalSource.isEmulator();

        if (signalSource.getSensorGroups() != null) {
            this.sensorEvents = new ArrayList<>();
            for (final TypedKey sensor : signalSource.getSensorGroups()) {
                // Null groups are dropped here, so sensorEvents never holds a null element and
                // buildSensorEvents can call buildEntry on each element without a check.
                if (sensor != null) {
                    this.sensorEvents.add(new ConfigSnapshot2(sensor));
                }
            }
        }
    }

    /**
     * Constructs a {@link SignalPayload} from a JSON object.
     * 
     * @param jsonObj the JSON representation of the signal payload.
     * @throws SerializationException if parsing fails.
     */
    public SignalPayload(final JSONObject jsonObj) throws SerializationException {
        // Every field starts as null first. The codec then fills only what the JSON holds, and
        // fields missing from the JSON stay null.
        this();
        fromJson(jsonObj);
    }

    public SignalPayload() {
    }

    /**
     * Builds a {@link SignalSource} from the current field values.
     * 
     * @return a signal source holding the current signal data.
     */
    public SignalSource toBuilder() {
        // Rebuilds a SignalSource from the current fields, so each setter is matched to the getter
        // used in the constructor. encodeFlags reads its flags through this object, so changing a
        // pairing here also moves a bit in the flags value. Sensor events are rebuilt on every
        // call through buildSensorEvents.
        return new SignalSource.Builder2()
                .setIsRooted(this.isRooted)
                .setDeviceId(this.deviceId)
                .setSessionId(this.sessionId)
                .setInstallId(this.installId)
                .setLocationPermissions(this.locationPermissions)
                .setPermissions(this.permissions)
                .setAppState(this.appState)
                .setIsEmulator(this.isEmulator)
                .setIsDebuggable(this.isDebuggable)
                .setOsVersion(this.osVersion)
                .setManufacturer(this.manufacturer)
                .setTimestamp(this.timestamp)
                .setCarrier(this.carrier)
                .setBatteryLevel(this.batteryLevel)
                .setNetworkType(this.networkType)
                .setHasBluetooth(this.hasBluetooth)
                .setIsCharging(this.isCharging)
                .setIsLocked(this.isLocked)
                .setScreenWidth(this.screenWidth)
                .setLatitude(this.latitude)
                .setSensorCount(this.sensorCount)
                .setIsVpn(this.isVpn)
                .setLocale(this.locale)
                .setTimezone(this.timezone)
                .setModel(this.model)
                .setLanguage(this.language)
                .setCountry(this.country)
                .setDeviceName(this.deviceName)
                .setBrand(this.brand)
                .setBuildId(this.buildId)
                .setUptime(this.uptime)
                .setLongitude(this.longitude)
                .setAccuracy(this.accuracy)
                .setHeading(this.heading)
                .setBootTime(this.bootTime)
                .setIpAddress(this.ipAddress)
                .setIsProxy(this.isProxy)
                .setIsTablet(this.isTablet)
                .setUserAgent(this.userAgent)
                .setPackageName(this.packageName)
                .setVersionCode(this.versionCode)
                .setInstallTime(this.installTime)
                .setSdkLevel(this.sdkLevel)
                .setScreenDensity(this.screenDensity)
                .setCpuCount(this.cpuCount)
                .setSensors(this.sensors)
                .setLastSeen(this.lastSeen)
                .setFeatureFlags(this.featureFlags)
                .setExtraData(this.locationInfo != null ? this.locationInfo.toAddressData() : null)
                .setIsRegistered(this.isRegistered)
                .setElapsedTime(this.elapsedTime)
                .setDuration(this.duration)
                .setRunningApps(this.runningApps)
                .setWifiNetworks(this.wifiNetworks)
                .setProcesses(this.processes)
                .setBluetoothDevices(this.bluetoothDevices)
                .setCellTowers(this.cellTowers)
                .setInstalledApps(this.installedApps)
                .setAccounts(this.accounts)
                .setActivities(this.activities)
                .setFingerprint(this.fingerprint)
                .setSensorGroups(buildSensorEvents())
                .setNetworkAddresses(this.networkAddresses)
                .setServices(this.services)
                .setExtras(this.extras)
                .setIsIndoor(this.isIndoor)
                .setWifiScans(this.wifiScans)
                .setGeofences(this.geofences)
                .setToken(this.token)
                .setIsRoaming(this.isRoaming)
                .setBssids(this.bssids)
                .setSsids(this.ssids)
                .setNearbyDevices(this.nearbyDevices)
                .setSensorTypes(this.sensorTypes)
                .setOrientation(this.orientation)
                .setCalendarEvents(this.calendarEvents)
                .setIsAirplaneMode(this.isAirplaneMode)
                .setCellIds(this.cellIds)
                .setSerial(this.serial)
                .setStartTime(this.startTime)
                .setEndTime(this.endTime)
                .setKernelVersion(this.kernelVersion)
                .setMaxAge(this.maxAge)
                .setAndroidId(this.androidId)
                .setAccessibility(this.accessibility)
                .setTags(this.tags)
                .setIsEncrypted(this.isEncrypted)
                .build();
    }

    /**
     * Converts the signal payload to a JSON object using {@link ModelJsonCodec}.
     * 
     * @return the JSON representation of the signal payload.
     * @throws SerializationException if serialization fails.
     */
    @Override
    public JSONObject toJson() throws SerializationException {
        return ModelJsonCodec.toJson(this);
    }

    /**
     * Populates the signal payload fields from a JSON object using
     * {@link ModelJsonCodec}.
     * 
     * @param jsonObj the JSON representation of the signal payload.
     * @throws SerializationException if parsing fails.
     */
    @Override
    public void fromJson(final JSONObject jsonObj) throws SerializationException {
        ModelJsonCodec.fromJson(this, jsonObj);
    }

    /**
     * Builds the parameter map and adds only values that are set. Lists and maps are copied into
     * ArrayList and HashMap so that each value is a concrete Serializable type. A value that fails
     * to encrypt is left out completely; the whole map is not dropped, and the value is never sent
     * unencrypted.
     */
    public Map<String, Serializable> toMap() {
        final Map<String, Serializable> params = new HashMap<>();

        MapUtils.putIfNotNull(params, StringConstants7.KEY_INSTALL_ID, this.installId);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_DEVICE_ID, this.deviceId);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_NETWORK_TYPE, this.networkType);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_BATTERY_LEVEL, this.batteryLevel);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_SCREEN_WIDTH, this.screenWidth);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_LATITUDE, this.latitude);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_SENSOR_COUNT, this.sensorCount);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_DEVICE_NAME, this.deviceName);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_LOCALE, this.locale);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_COUNTRY, this.country);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_BRAND, this.brand);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_LANGUAGE, this.language);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_TIMEZONE, this.timezone);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_MANUFACTURER, this.manufacturer);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_OS_VERSION, this.osVersion);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_MODEL, this.model);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_BUILD_ID, this.buildId);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_UPTIME, this.uptime);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_LONGITUDE, this.longitude);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_ACCURACY, this.accuracy);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_HEADING, this.heading);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_IP_ADDRESS, this.ipAddress);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_BOOT_TIME, this.bootTime);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_USER_AGENT, this.userAgent);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_PACKAGE_NAME, this.packageName);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_VERSION_CODE, this.versionCode);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_INSTALL_TIME, this.installTime);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_SDK_LEVEL, this.sdkLevel);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_SCREEN_DENSITY, this.screenDensity);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_CPU_COUNT, this.cpuCount);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_LAST_SEEN, this.lastSeen);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_ELAPSED_TIME, this.elapsedTime);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_DURATION, this.duration);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_FINGERPRINT, this.fingerprint);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_ORIENTATION, this.orientation);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_START_TIME, this.startTime);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_END_TIME, this.endTime);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_MAX_AGE, this.maxAge);
        MapUtils.putIfNotNull(params, StringConstants7.KEY_KERNEL_VERSION, this.kernelVersion);

        // Each encrypted field has its own try block, so one failure removes only that key and the
        // fields after it are still added.
        try {
            MapUtils.putIfNotNull(params, StringConstants7.KEY_CARRIER,
                    this.carrier != null ? StringCrypto.encrypt(this.carrier) : null);
        } catch (GeneralSecurityException ignored) {
        }

        try {
            MapUtils.putIfNotNull(params, StringConstants7.KEY_ANDROID_ID,
                    this.androidId != null ? StringCrypto.encrypt(this.androidId) : null);
        } catch (GeneralSecurityException ignored) {
        }

        try {
            MapUtils.putIfNotNull(params, StringConstants7.KEY_SESSION_ID,
                    this.sessionId != null ? StringCrypto.encrypt(this.sessionId) : null);
        } catch (GeneralSecurityException ignored) {
        }

        try {
            MapUtils.putIfNotNull(params, StringConstants7.KEY_SERIAL,
                    this.serial != null ? StringCrypto.encrypt(this.serial) : null);
        } catch (GeneralSecurityException ignored) {
        }

        // Extras are added even when the map is empty, unlike the lists below, which are left out
        // when empty.
        if (this.extras != null) {
            try {
                params.put(StringConstants7.KEY_EXTRAS, new HashMap<>(StringCrypto.encryptMap(this.extras)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        // Sensors are copied without encryption, and an empty list is still added.
        if (this.sensors != null) {
            final ArrayList<String> sensorsList = new ArrayList<>(this.sensors);
            params.put(StringConstants7.KEY_SENSORS, sensorsList);
        }

        MapUtils.putIfNotNull(params, StringConstants7.KEY_TIMESTAMP, this.timestamp);

        // The state is sent as a number from encodeAppState. That method needs appState to be
        // non-null, which is why this check is here.
        if (this.appState != null) {
            params.put(StringConstants7.KEY_APP_STATE, encodeAppState());
        }

        // Flags are always added, even when every flag is null and the value is 0.
        params.put(StringConstants7.KEY_FLAGS, encodeFlags());

        // permissionMask and locationPermissionMask read their lists without a null check, so the
        // null check must stay here.
        if (this.locationPermissions != null) {
            params.put(StringConstants7.KEY_LOCATION_PERMISSIONS, locationPermissionMask());
        }

        if (this.permissions != null) {
            params.put(StringConstants7.KEY_PERMISSIONS, permissionMask());
        }

        // encodeFeatureFlags loops over featureFlags directly, so this null check is its
        // precondition.
        if (this.featureFlags != null) {
            params.put(StringConstants7.KEY_FEATURE_FLAGS, encodeFeatureFlags());
        }

        if (this.locationInfo != null) {
            params.put(StringConstants7.KEY_LOCATION_INFO, this.locationInfo.toMap());
        }

        // For every encrypted list below, a null list and an empty list are both left out.
        // Encryption runs over the whole list, so one failing element removes the whole key.
        if (this.cellTowers != null && !this.cellTowers.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_CELL_TOWERS, new ArrayList<>(StringCrypto.encryptAll(this.cellTowers)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.bluetoothDevices != null && !this.bluetoothDevices.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_BLUETOOTH_DEVICES, new ArrayList<>(StringCrypto.encryptAll(this.bluetoothDevices)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.wifiNetworks != null && !this.wifiNetworks.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_WIFI_NETWORKS, new ArrayList<>(StringCrypto.encryptAll(this.wifiNetworks)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.installedApps != null && !this.installedApps.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_INSTALLED_APPS, new ArrayList<>(StringCrypto.encryptAll(this.installedApps)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.accounts != null && !this.accounts.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_ACCOUNTS, new ArrayList<>(StringCrypto.encryptAll(this.accounts)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.services != null && !this.services.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_SERVICES, new ArrayList<>(StringCrypto.encryptAll(this.services)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.networkAddresses != null && !this.networkAddresses.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_NETWORK_ADDRESSES, new ArrayList<>(StringCrypto.encryptAll(this.networkAddresses)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.geofences != null && !this.geofences.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_GEOFENCES, new ArrayList<>(StringCrypto.encryptAll(this.geofences)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.wifiScans != null && !this.wifiScans.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_WIFI_SCANS, new ArrayList<>(StringCrypto.encryptAll(this.wifiScans)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        // Processes and activities are copied without encryption.
        if (this.processes != null && !this.processes.isEmpty()) {
            params.put(StringConstants7.KEY_PROCESSES, new ArrayList<>(this.processes));
        }

        // A null result and an empty list both leave the key out.
        final List<TypedKey> sensorGroups = buildSensorEvents();
        if (sensorGroups != null && !sensorGroups.isEmpty()) {
            params.put(StringConstants7.KEY_SENSOR_EVENTS, ConfigSnapshot2.toSerializableList(sensorGroups));
        }

        if (this.runningApps != null && !this.runningApps.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_RUNNING_APPS, new ArrayList<>(StringCrypto.encryptAll(this.runningApps)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.activities != null && !this.activities.isEmpty()) {
            params.put(StringConstants7.KEY_ACTIVITIES, new ArrayList<>(this.activities));
        }

        // The token is encrypted without a copy. On failure the token key is left out.
        if (this.token != null) {
            try {
                params.put(StringConstants7.KEY_TOKEN, StringCrypto.encrypt(this.token));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.bssids != null && !this.bssids.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_BSSIDS, new ArrayList<>(StringCrypto.encryptAll(this.bssids)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.ssids != null && !this.ssids.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_SSIDS, new ArrayList<>(StringCrypto.encryptAll(this.ssids)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.nearbyDevices != null && !this.nearbyDevices.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_NEARBY_DEVICES, new ArrayList<>(StringCrypto.encryptAll(this.nearbyDevices)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.sensorTypes != null && !this.sensorTypes.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_SENSOR_TYPES, new ArrayList<>(StringCrypto.encryptAll(this.sensorTypes)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.calendarEvents != null && !this.calendarEvents.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_CALENDAR_EVENTS, new ArrayList<>(StringCrypto.encryptAll(this.calendarEvents)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.cellIds != null && !this.cellIds.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_CELL_IDS, new ArrayList<>(StringCrypto.encryptAll(this.cellIds)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.accessibility != null && !this.accessibility.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_ACCESSIBILITY, new ArrayList<>(StringCrypto.encryptAll(this.accessibility)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (this.tags != null && !this.tags.isEmpty()) {
            try {
                params.put(StringConstants7.KEY_TAGS, new ArrayList<>(StringCrypto.encryptAll(this.tags)));
            } catch (GeneralSecurityException ignored) {
            }
        }

        return params;
    }

    @VisibleForTesting
    public long encodeAppState() {
        // The match is exact and case-sensitive: "FOREGROUND" gives 1, "BACKGROUND" gives 2, and
        // any other text gives 0. appState must not be null.
        if (this.appState.equals("FOREGROUND")) {
            return 1L;
        } else if (this.appState.equals("BACKGROUND")) {
            return 2L;
        }
        return 0L;
    }

    // 0 = unknown, 1 = false, 3 = true
    private long encodeTriState(final Boolean value) {
        // The two bits 11 and 01 make a set slot nonzero whether the flag is true or false, so 0
        // can mean only that the flag is unset.
        if (value != null) {
            return value ? 3L : 1L;
        }
        return 0L;
    }

    // Packs each tri-state flag into its own two-bit slot
    @VisibleForTesting
    public long encodeFlags() {
        // Thirteen slots use bits 0 to 25. For example, if the first flag is true, the second is
        // false and the rest are null, the result is 3 | (1 << 2) = 7. Each slot can only be ORed,
        // so the shifts must stay two apart or the slots will overlap.
        long disabledFlag = 0L;

        // Builds a full SignalSource on every call just to read the flags back through its
        // getters.
        final SignalSource signalSource = this.toBuilder();
        disabledFlag |= encodeTriState(signalSource.isEmulatorFlag());
        disabledFlag |= encodeTriState(signalSource.isProxy()) << 2;
        disabledFlag |= encodeTriState(signalSource.isProxyFlag()) << 4;
        disabledFlag |= encodeTriState(signalSource.getProxyStatus()) << 6;
        disabledFlag |= encodeTriState(signalSource.getNetworkType()) << 8;
        disabledFlag |= encodeTriState(signalSource.isHasGps()) << 10;
        disabledFlag |= encodeTriState(signalSource.isVpn()) << 12;
        disabledFlag |= encodeTriState(signalSource.isTabletFlag()) << 14;
        disabledFlag |= encodeTriState(signalSource.isDebuggable()) << 16;
        disabledFlag |= encodeTriState(signalSource.isRooted()) << 18;
        disabledFlag |= encodeTriState(signalSource.isHasNfc()) << 20;
        disabledFlag |= encodeTriState(signalSource.isAirplaneMode()) << 22;
        disabledFlag |= encodeTriState(signalSource.isEmulator()) << 24;

        return disabledFlag;
    }

    @VisibleForTesting
    public long permissionMask() {
        // The bit values do not follow the order of the checks: 0x10 belongs to the Play services
        // activity permission, which is checked last. The lookups are exact string matches, and
        // duplicates have no effect. If permissions is null this method throws, so callers check
        // it first.
        long mask = 0L;

        if (this.permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mask |= 0x01L;
        }

        if (this.permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mask |= 0x02L;
        }

        if (this.permissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            mask |= 0x04L;
        }

        if (this.permissions.contains(Manifest.permission.ACTIVITY_RECOGNITION)) {
            mask |= 0x08L;
        }

        if (this.permissions.contains(Manifest.permission.ACCESS_WIFI_STATE)) {
            mask |= 0x20L;
        }

        if (this.permissions.contains(Manifest.permission.CHANGE_WIFI_STATE)) {
            mask |= 0x40L;
        }

        if (this.permissions.contains(Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
            mask |= 0x80L;
        }

        if (this.permissions.contains(Manifest.permission.QUERY_ALL_PACKAGES)) {
            mask |= 0x100L;
        }

        if (this.permissions.contains(Manifest.permission.BLUETOOTH)) {
            mask |= 0x200L;
        }

        if (this.permissions.contains(Manifest.permission.BLUETOOTH_ADMIN)) {
            mask |= 0x400L;
        }

        if (this.permissions.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
            mask |= 0x800L;
        }

        if (this.permissions.contains(Manifest.permission.BLUETOOTH_SCAN)) {
            mask |= 0x1000L;
        }

        if (this.permissions.contains("com.google.android.gms.permission.ACTIVITY_RECOGNITION")) {
            mask |= 0x10L;
        }

        return mask;
    }

    @VisibleForTesting
    public long locationPermissionMask() {
        // This mask has its own layout. The two Bluetooth permissions use 0x10 and 0x20 here, but
        // 0x800 and 0x1000 in permissionMask, so the two values must not be compared bit for bit.
        long mask = 0L;

        if (this.locationPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mask |= 0x01L;
        }

        if (this.locationPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            mask |= 0x02L;
        }

        if (this.locationPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            mask |= 0x04L;
        }

        if (this.locationPermissions.contains(Manifest.permission.ACTIVITY_RECOGNITION)) {
            mask |= 0x08L;
        }

        if (this.locationPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
            mask |= 0x10L;
        }

        if (this.locationPermissions.contains(Manifest.permission.BLUETOOTH_SCAN)) {
            mask |= 0x20L;
        }

        return mask;
    }

    @VisibleForTesting
    public long encodeFeatureFlags() {
        // Maps each code to a fixed bit that does not follow the code order. For example, [0, 6]
        // gives 0x02 | 0x01 = 0x03. Codes outside 0 to 8 are ignored, and duplicates have no
        // effect. A null element makes the switch throw when it is unboxed.
        long flags = 0L;
        for (final Integer flag : this.featureFlags) {
            switch (flag) {
                case 0:
                    flags |= 0x02L;
                    break;
                case 1:
                    flags |= 0x04L;
                    break;
                case 2:
                    flags |= 0x40L;
                    break;
                case 3:
                    flags |= 0x08L;
                    break;
                case 4:
                    flags |= 0x10L;
                    break;
                case 5:
                    flags |= 0x20L;
                    break;
                case 6:
                    flags |= 0x01L;
                    break;
                case 7:
                    flags |= 0x80L;
                    break;
                case 8:
                    flags |= 0x100L;
                    break;
                default:
                    break;
            }
        }
        return flags;
    }

    private List<TypedKey> buildSensorEvents() {
        // Keeps the difference between null and empty, so callers can tell that no sensor events
        // were set.
        if (this.sensorEvents == null) {
            return null;
        }
        final List<TypedKey> events = new ArrayList<>();
        for (final ConfigSnapshot2 event : this.sensorEvents) {
            events.add(event.buildEntry());
        }
        return events;
    }
}
