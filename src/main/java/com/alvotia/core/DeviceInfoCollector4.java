package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DeviceInfoCollector4 implements RequestCallback2 {
    private static final boolean FEATURE_1 = true;
    private static final boolean FEATURE_2 = true;
    private static final boolean FEATURE_3 = true;
    private static final boolean FEATURE_4 = true;
    private static final boolean FEATURE_5 = true;
    private static final boolean FEATURE_6 = true;
    private static final String TAG;
    private static final String CLASS_NAME;
    @VisibleForTesting
    public static final long MAX_AGE_MS;
    @VisibleForTesting
    public static final long EXPIRY_MS;
    @VisibleForTesting
    public static final long TIMEOUT_MS;
    @VisibleForTesting
    public static final String[] PERMISSIONS;
    private final EventBus3 eventBus;
    @VisibleForTesting
    public DeviceStateStore sender;
    @VisibleForTesting
    public long sessionCounter;
    @VisibleForTesting
    public String serialNumber;
    @VisibleForTesting
    public String token;
    @VisibleForTesting
    public String appState;
    @VisibleForTesting
    public String installerPackage;
    @VisibleForTesting
    public Long lastSeenTime;
    @VisibleForTesting
    public Double speed;
    @VisibleForTesting
    public Double latitude;
    @VisibleForTesting
    public Float accuracy;
    @VisibleForTesting
    public Long longitude;
    @VisibleForTesting
    public String providerName;
    @VisibleForTesting
    public Boolean isMockLocation;
    @VisibleForTesting
    public Boolean isVpnActive;
    @VisibleForTesting
    public String cityName;
    @VisibleForTesting
    public String regionCode;
    @VisibleForTesting
    public Integer accuracyLevel;
    @VisibleForTesting
    public Long rssiLevel;
    @VisibleForTesting
    public Integer cellCid;
    @VisibleForTesting
    public Integer cellLac;
    @VisibleForTesting
    public Integer cellTac;
    @VisibleForTesting
    public Integer altitude;
    @VisibleForTesting
    public Double signalStrength;
    @VisibleForTesting
    public Integer networkType;
    @VisibleForTesting
    public Boolean isEmulator;
    @VisibleForTesting
    public List<String> cellIds;
    @VisibleForTesting
    public Integer networkGeneration;
    @VisibleForTesting
    public String carrierId;
    @VisibleForTesting
    public Boolean isDebuggable;
    @VisibleForTesting
    public Long lastUpdateTime;
    @VisibleForTesting
    public Boolean hasLocationPermission;
    @VisibleForTesting
    public Boolean hasSecureLock;
    @VisibleForTesting
    public Boolean isScreenOn;
    @VisibleForTesting
    public List<String> activeSensors;
    @VisibleForTesting
    public List<String> grantedPermissions;
    @VisibleForTesting
    public List<String> missingPermissions;
    @VisibleForTesting
    public List<Integer> stateCodes;
    @VisibleForTesting
    public List<String> accountList;
    @VisibleForTesting
    public Boolean isCharging;
    @VisibleForTesting
    public Boolean isBatterySaver;
    @VisibleForTesting
    public Long batteryLevel;
    @VisibleForTesting
    public Long firstInstallTime;
    @VisibleForTesting
    public String bootTime;
    @VisibleForTesting
    public String brand;
    @VisibleForTesting
    public Boolean isTablet;
    @VisibleForTesting
    public Boolean isRooted;
    @VisibleForTesting
    public String simOperator;
    @VisibleForTesting
    public String networkName;
    @VisibleForTesting
    public String deviceModel;
    @VisibleForTesting
    public String osVersion;
    @VisibleForTesting
    public String localeTag;
    @VisibleForTesting
    public String buildTags;
    @VisibleForTesting
    public String kernelVersion;
    @VisibleForTesting
    public String manufacturer;
    @VisibleForTesting
    public String hardwareId;
    @VisibleForTesting
    public List<String> simSerials;
    @VisibleForTesting
    public List<String> carrierNames;
    @VisibleForTesting
    public List<String> locales;
    @VisibleForTesting
    public List<String> inputMethods;
    @VisibleForTesting
    public List<String> runningProcesses;
    @VisibleForTesting
    public List<String> usageStats;
    @VisibleForTesting
    public List<String> timeZone;
    @VisibleForTesting
    public String language;
    @VisibleForTesting
    public List<TypedKey> sensorList;
    @VisibleForTesting
    public List<String> sensorNames;
    @VisibleForTesting
    public List<String> ipAddresses;
    @VisibleForTesting
    public Map<String, String> systemProperties;
    @VisibleForTesting
    public Boolean isLocationEnabled;
    @VisibleForTesting
    public List<String> accessibilityServices;
    @VisibleForTesting
    public List<String> displayMetrics;
    @VisibleForTesting
    public String screenResolution;
    @VisibleForTesting
    public Boolean isEmulated;
    @VisibleForTesting
    public List<String> bluetoothDevices;
    @VisibleForTesting
    public List<String> nearbyDevices;
    @VisibleForTesting
    public List<String> installedApps;
    @VisibleForTesting
    public List<String> pairedDevices;
    @VisibleForTesting
    public Integer bssid;
    @VisibleForTesting
    public List<String> accountTypes;
    @VisibleForTesting
    public List<String> deviceFingerprint;
    @VisibleForTesting
    public String mobileCountryCode;
    @VisibleForTesting
    public Long wifiRssi;
    @VisibleForTesting
    public Long bluetoothRssi;
    @VisibleForTesting
    public Long adTrackingLimit;
    @VisibleForTesting
    public String advertisingId;
    @VisibleForTesting
    public String ssid;
    @VisibleForTesting
    public List<String> wifiNetworks;
    @VisibleForTesting
    public UserAddress identity;
    @VisibleForTesting
    public boolean isAirplaneMode;
    private final DeviceInfoProvider telephonyProvider;
    private final DeviceStateSource sensorProvider;
    private final ClockProvider signalSource;
    private final Provider cellProvider;
    private final IdentityProvider locationProvider;
    private final ResultSupplier bluetoothProvider;
    private final DeviceInfoSource appListProvider;
    private final SensorStatusProvider permissionChecker;
    private final Clock clock;
    private final SettingsProvider settings;
    private final CrashReporter scheduler;
    private final EventSource2 advertisingProvider;
    private final IdentityModule configProvider;
    private final Snapshot batteryProvider;
    private final LocationApi wifiProvider;
    @VisibleForTesting
    public EventRegistration<SessionWrapper> credentialsListener;
    @VisibleForTesting
    public EventRegistration<AppStateChange> locationListener;
    @VisibleForTesting
    public EventRegistration<KeyHolder> networkListener;
    @VisibleForTesting
    public EventRegistration<BoolHolder> settingsListener;
    @VisibleForTesting
    public EventRegistration<DefaultSettings> batteryListener;
    @VisibleForTesting
    public EventRegistration<TimedSample> connectivityListener;
    
    
    static {
        TAG = Logger.tagFor(DeviceInfoCollector4.class);
        CLASS_NAME = DeviceInfoCollector4.class.getSimpleName();
        // Eight hours, or 28,800,000 ms; isRefreshDue measures the age of the last sent event
        // against this.
        MAX_AGE_MS = TimeUnit.HOURS.toMillis(8L);
        // Seven days, or 604,800,000 ms; hasStaleTimestamp measures the legacy registration
        // trigger against this.
        EXPIRY_MS = TimeUnit.DAYS.toMillis(7L);
        // Ten seconds, or 10,000 ms; shouldRefresh uses this when the app-open interval setting is
        // not set.
        TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10L);
        // getMissingPermissions reports the entries of this list that the permission checker does
        // not return.
        PERMISSIONS = new String[] { "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.ACTIVITY_RECOGNITION", "com.google.android.gms.permission.ACTIVITY_RECOGNITION", "android.permission.QUERY_ALL_PACKAGES" };
    }
    
    /**
     * Every dependency has been checked non-null by Builder2.build before this runs. The app
     * context is set first, before any store or provider is used.
     */
    private DeviceInfoCollector4(final Builder2 builder) {
        ContextHolder.setAppContext(Builder2.getContext(builder));
        this.sender = new DeviceStateStore(Builder2.getContext(builder), Builder2.getRuntimeHelper(builder));
        this.eventBus = Builder2.getEventBus(builder);
        this.telephonyProvider = Builder2.getTelephonyProvider(builder);
        this.wifiProvider = Builder2.getWifiProvider(builder);
        this.sensorProvider = Builder2.getSensorProvider(builder);
        this.signalSource = Builder2.getSignalSource(builder);
        this.cellProvider = Builder2.getCellProvider(builder);
        this.locationProvider = Builder2.getLocationProvider(builder);
        this.bluetoothProvider = Builder2.getBluetoothProvider(builder);
        this.appListProvider = Builder2.getAppListProvider(builder);
        this.permissionChecker = Builder2.getPermissionChecker(builder);
        this.clock = Builder2.getClock(builder);
        this.settings = Builder2.getSettings(builder);
        this.scheduler = Builder2.getScheduler(builder);
        this.advertisingProvider = Builder2.getAdvertisingProvider(builder);
        this.configProvider = Builder2.getConfigProvider(builder);
        this.batteryProvider = Builder2.getBatteryProvider(builder);
        // Each listener is created here but registered only in onStarted and unregistered in
        // onCompleted, so no event reaches this object outside a started session.
        this.credentialsListener = new EventRegistration<SessionWrapper>(LocationSdkModules.DEFAULT, DeviceInfoCollector4.CLASS_NAME, new Callback2<SessionWrapper>() {
            @Override
            public void onResult(final SessionWrapper event) {
                // An event without a session is ignored and changes no state.
                if (event.getSession() != null) {
                    final UserIdentity session = event.getSession();
                    applyCredentials(session);
                }
            }
        });
        this.locationListener = new EventRegistration<AppStateChange>(LocationSdkModules.DEFAULT, DeviceInfoCollector4.CLASS_NAME, new Callback2<AppStateChange>() {
            @Override
            public void onResult(final AppStateChange event) {
                applyState(event.getValue());
            }
        });
        this.networkListener = new EventRegistration<KeyHolder>(LocationSdkModules.DEFAULT, DeviceInfoCollector4.CLASS_NAME, new Callback2<KeyHolder>() {
            @Override
            public void onResult(final KeyHolder event) {
                // A registration updates the stored current event but sends nothing by itself.
                if (event.getKey() != null) {
                    applyRegistration(event.getKey());
                    sender.setCurrentEvent(buildSnapshot());
                }
            }
        });
        this.settingsListener = new EventRegistration<BoolHolder>(LocationSdkModules.DEFAULT, DeviceInfoCollector4.CLASS_NAME, new Callback2<BoolHolder>() {
            @Override
            public void onResult(final BoolHolder event) {
                // Sends with code 4 unless the setting is turned off; it is on by default.
                if (getSettings(DeviceInfoCollector4.this).getSetting(StringConstants3.stringConstant174, true)) {
                    sendStates(4);
                }
            }
        });
        this.batteryListener = new EventRegistration<DefaultSettings>(LocationSdkModules.DEFAULT, DeviceInfoCollector4.CLASS_NAME, new Callback2<DefaultSettings>() {
            @Override
            public void onResult(final DefaultSettings event) {
                // Sends with code 5 unless the setting is turned off; it is on by default.
                if (getSettings(DeviceInfoCollector4.this).getSetting(StringConstants3.stringConstant100, true)) {
                    sendStates(5);
                }
            }
        });
        this.connectivityListener = new EventRegistration<TimedSample>(LocationSdkModules.DEFAULT, DeviceInfoCollector4.CLASS_NAME, new Callback2<TimedSample>() {
            @Override
            public void onResult(final TimedSample event) {
                DeviceInfoCollector4.this.sendUpdate();
            }
        });
    }
    
    public static CrashReporter getScheduler(final DeviceInfoCollector4 collector) {
        return collector.scheduler;
    }
    
    /**
     * The order matters. The snapshot with the trigger codes is recorded as last sent, with its
     * timestamp, and then published. Only after that are the codes cleared and the counter
     * advanced. The second snapshot becomes the stored current event, so it carries no codes and
     * already holds the next counter value.
     */
    private void refreshState() {
        final SignalSource sentSnapshot = this.buildSnapshot();
        this.sender.setLastSentEventTimestamp(this.clock.getLimit());
        this.sender.setLastSentEvent(sentSnapshot);
        this.eventBus.register(sentSnapshot);
        this.stateCodes = null;
        ++this.sessionCounter;
        final SignalSource currentSnapshot = this.buildSnapshot();
        this.sender.setCurrentEvent(currentSnapshot);
    }
    
    public static void resetFieldsOf(final DeviceInfoCollector4 collector) {
        collector.resetFields();
    }
    
    public static EventBus3 getEventBus(final DeviceInfoCollector4 collector) {
        return collector.eventBus;
    }
    
    public static Clock getClock(final DeviceInfoCollector4 collector) {
        return collector.clock;
    }
    
    public static ClockProvider getSignalSource(final DeviceInfoCollector4 collector) {
        return collector.signalSource;
    }
    
    /**
     * Builds an immutable view of every field as it is now. Any field not yet collected goes in as
     * null.
     */
    @VisibleForTesting
    public SignalSource buildSnapshot() {
        return new SignalSource.Builder2().setIsRooted(this.isAirplaneMode).setAppState(this.appState).setDeviceId(this.serialNumber).setSessionId(this.brand).setInstallId(this.token).setLocationPermission(this.hasLocationPermission).setIsDebuggable(this.hasSecureLock).setOsVersion(this.simOperator).setManufacturer(this.networkName).setTimestamp(this.lastUpdateTime).setBootTimeText(this.bootTime).setBatteryLevel(this.networkGeneration).setNetworkType(this.carrierId).setHasBluetooth(this.isDebuggable).setIsCharging(this.isTablet).setIsLocked(this.isRooted).setAltitude(this.altitude).setLatitude(this.signalStrength).setSensorCount(this.networkType).setIsVpn(this.isEmulator).setLocale(this.deviceModel).setTimezone(this.osVersion).setModel(this.localeTag).setLanguage(this.buildTags).setCountry(this.kernelVersion).setBuildManufacturer(this.manufacturer).setBrand(this.hardwareId).setBuildId(this.installerPackage).setUptime(this.lastSeenTime).setLongitude(this.speed).setAccuracy(this.latitude).setHeading(this.accuracy).setBootTime(this.longitude).setIpAddress(this.providerName).setMockLocation(this.isMockLocation).setIsTablet(this.isVpnActive).setCityName(this.cityName).setPackageName(this.regionCode).setVersionCode(this.accuracyLevel).setInstallTime(this.rssiLevel).setSdkLevel(this.cellCid).setCellLac(this.cellLac).setCpuCount(this.cellTac).setSensors(this.activeSensors).setLocationPermissions(this.grantedPermissions).setPermissions(this.missingPermissions).setSessionCounter(this.sessionCounter).setFeatureFlags(this.stateCodes).setExtraData(this.identity).setIsRegistered(this.isCharging).setElapsedTime(this.batteryLevel).setFirstInstallTime(this.firstInstallTime).setRunningApps(this.accountTypes).setWifiNetworks(this.simSerials).setCarrierNames(this.carrierNames).setBluetoothDevices(this.locales).setBatteryLevelValue(this.inputMethods).setInstalledApps(this.runningProcesses).setSensorFlags(this.usageStats).setActivities(this.timeZone).setFingerprint(this.language).setSensorGroups(this.sensorList).setSensorNames(this.sensorNames).setServices(this.ipAddresses).setNetworkName(this.systemProperties).setIsIndoor(this.isLocationEnabled).setWifiScans(this.accessibilityServices).setGeofences(this.displayMetrics).setToken(this.screenResolution).setIsRoaming(this.isEmulated).setBssids(this.bluetoothDevices).setSsids(this.nearbyDevices).setActiveSensors(this.installedApps).setPairedDevices(this.pairedDevices).setOrientation(this.bssid).setServicesValue(this.accountList).setBatterySaver(this.isBatterySaver).setCellIds(this.deviceFingerprint).setAccessibility(this.wifiNetworks).setTags(this.cellIds).setSerial(this.mobileCountryCode).setStartTime(this.wifiRssi).setEndTime(this.bluetoothRssi).setDeviceFingerprint(this.adTrackingLimit).setKernelVersion(this.advertisingId).setAndroidId(this.ssid).setIsEncrypted(this.isScreenOn).build();
    }
    
    // Returns the entry with the highest signal value, or null for an empty collection.
    @VisibleForTesting
    public CellTower pickBest(final Collection<CellTower> list) {
        if (list.size() == 0) {
            return null;
        }
        final ArrayList<CellTower> sorted = new ArrayList<CellTower>(list);
        Collections.sort(sorted, new Comparator<CellTower>() {
            @Override
            public int compare(final CellTower a, final CellTower b) {
                if (a.getSignalDbm() == b.getSignalDbm()) {
                    return 0;
                }
                return (a.getSignalDbm() > b.getSignalDbm()) ? -1 : 1;
            }
        });
        return sorted.get(0);
    }
    
    public static boolean updateAppInfoOf(final DeviceInfoCollector4 collector) {
        return collector.updateAppInfo();
    }
    
    public static boolean isForegroundTrackingOf(final DeviceInfoCollector4 collector) {
        return collector.isForegroundTracking();
    }
    
    /**
     * True when clock.isInRange accepts the last app-open timestamp against the configured
     * interval, which is 10,000 ms by default.
     */
    private boolean shouldRefresh() {
        return this.clock.isInRange(this.sender.getLastAppOpenTimestamp(), this.settings.getSetting(StringConstants3.appOpenInterval, DeviceInfoCollector4.TIMEOUT_MS));
    }
    
    /**
     * Returns PERMISSIONS minus the names the checker returns. For example, if the checker returns
     * only the two location permissions, the other 11 entries come back. Returns null, not an
     * empty list, when the checker returns null.
     */
    private List<String> getMissingPermissions() {
        final ArrayList missing = new ArrayList(Arrays.asList(DeviceInfoCollector4.PERMISSIONS));
        final List<String> providers = this.permissionChecker.getProviders();
        if (providers != null) {
            missing.removeAll(providers);
            return missing;
        }
        return null;
    }

    public static SettingsProvider getSettings(DeviceInfoCollector4 collector) {

        return collector.settings;
    }
    
    /**
     * Returns the first active entry in iteration order, or null when none is active or the
     * collection is empty.
     */
    @VisibleForTesting
    public ScanResultInfo findFirstActive(final Collection<ScanResultInfo> collection) {
        for (final ScanResultInfo info : collection) {
            if (info.isActive()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Reports a change when nothing has been sent yet, or when the current fields differ from the
     * last sent event. When the setting is off, this always reports no change.
     */
    public boolean isSnapshotChanged() {
        if (this.settings.getSetting(StringConstants3.stringConstant176, true)) {
            final SignalSource lastSentEvent = this.sender.getLastSentEvent();
            return lastSentEvent == null || !lastSentEvent.isSameAs(this.buildSnapshot());
        }
        return false;
    }

    @Override
    public void onCompleted() {
        // Listeners are removed before the fields are cleared, so no late event can refill state
        // after the reset.
        this.eventBus.postToKey(DeviceInfoCollector4.CLASS_NAME, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                getEventBus(DeviceInfoCollector4.this).unregisterListener(SessionWrapper.class, credentialsListener);
                getEventBus(DeviceInfoCollector4.this).unregisterListener(AppStateChange.class, locationListener);
                getEventBus(DeviceInfoCollector4.this).unregisterListener(KeyHolder.class, networkListener);
                getEventBus(DeviceInfoCollector4.this).unregisterListener(BoolHolder.class, settingsListener);
                getEventBus(DeviceInfoCollector4.this).unregisterListener(DefaultSettings.class, batteryListener);
                getEventBus(DeviceInfoCollector4.this).unregisterListener(TimedSample.class, connectivityListener);
                resetFieldsOf(DeviceInfoCollector4.this);
            }
        });
    }
    
    /**
     * Restores the fields from the stored current event so a new session continues where the last
     * one stopped. The listeners are registered only after that restore, so their handlers never
     * see a half-restored state.
     */
    @Override
    public void onStarted() {
        // With no stored event, the flag stays true, so the first onCanceled adds code 2. When an
        // event is stored, its value is taken instead.
        this.isAirplaneMode = true;
        final SignalSource currentEvent = this.sender.getCurrentEvent();
        if (currentEvent != null) {
            this.isAirplaneMode = currentEvent.isCharging();
            this.serialNumber = currentEvent.getSessionId();
            this.token = currentEvent.getDeviceId();
            this.appState = currentEvent.getOsVersion();
            this.installerPackage = currentEvent.getDiskTotal();
            this.lastSeenTime = currentEvent.getSensorCount();
            this.speed = currentEvent.getLongitude();
            this.latitude = currentEvent.getAccuracyValue();
            this.accuracy = currentEvent.getLatitude();
            this.longitude = currentEvent.getBootTime();
            this.providerName = currentEvent.getSerial();
            this.isMockLocation = currentEvent.isMockLocation();
            this.isVpnActive = currentEvent.isProxyFlag();
            this.cityName = currentEvent.getCityName();
            this.regionCode = currentEvent.getUserAgent();
            this.accuracyLevel = currentEvent.getCpuCores();
            this.rssiLevel = currentEvent.getTimestamp();
            this.cellCid = currentEvent.isTablet();
            this.cellLac = currentEvent.getCellLac();
            this.cellTac = currentEvent.getWifi();
            this.altitude = currentEvent.getAltitude();
            this.signalStrength = currentEvent.getDensity();
            this.networkType = currentEvent.getModel();
            this.isEmulator = currentEvent.isTabletFlag();
            this.networkGeneration = currentEvent.getScreenWidth();
            this.carrierId = currentEvent.getNetwork();
            this.isDebuggable = currentEvent.getNetworkType();
            this.lastUpdateTime = currentEvent.getDiskFree();
            this.hasLocationPermission = currentEvent.getLocationPermission();
            this.hasSecureLock = currentEvent.isProxy();
            this.activeSensors = currentEvent.getCoreFlags();
            this.grantedPermissions = currentEvent.getPermissions();
            this.missingPermissions = currentEvent.getPermissionsList();
            this.sessionCounter = currentEvent.getSessionCounter();
            this.stateCodes = currentEvent.getSensorList();
            this.identity = currentEvent.getExtraData();
            this.isCharging = currentEvent.isDebuggable();
            this.batteryLevel = currentEvent.getWifiSignal();
            this.firstInstallTime = currentEvent.getFirstInstallTime();
            this.bootTime = currentEvent.getBootTimeText();
            this.brand = currentEvent.getCountry();
            this.isTablet = currentEvent.isHasGps();
            this.isRooted = currentEvent.isVpn();
            this.simOperator = currentEvent.getIpAddress();
            this.networkName = currentEvent.getCarrier();
            this.deviceModel = currentEvent.getScreenInfo();
            this.osVersion = currentEvent.getFingerprint();
            this.localeTag = currentEvent.getProductName();
            this.buildTags = currentEvent.getLocale();
            this.kernelVersion = currentEvent.getManufacturer();
            this.manufacturer = currentEvent.getBuildManufacturer();
            this.hardwareId = currentEvent.getHardware();
            this.accountTypes = currentEvent.getApps();
            this.simSerials = currentEvent.getSensors();
            this.carrierNames = currentEvent.getCarrierNames();
            this.locales = currentEvent.getRunningServices();
            this.inputMethods = currentEvent.getBatteryLevel();
            this.runningProcesses = currentEvent.getCoreServices();
            this.usageStats = currentEvent.getSensorFlags();
            this.timeZone = currentEvent.getInstalledApps();
            this.language = currentEvent.getBrand();
            this.sensorList = currentEvent.getSensorGroups();
            this.sensorNames = currentEvent.getSensorNames();
            this.ipAddresses = currentEvent.getAppList();
            this.systemProperties = currentEvent.getNetworkName();
            this.isLocationEnabled = currentEvent.isRooted();
            this.accessibilityServices = currentEvent.getBrandName();
            this.displayMetrics = currentEvent.getProduct();
            this.screenResolution = currentEvent.getToken();
            this.isEmulated = currentEvent.isHasNfc();
            this.bluetoothDevices = currentEvent.getExtras();
            this.nearbyDevices = currentEvent.getLocaleMap();
            this.installedApps = currentEvent.getActiveSensors();
            this.pairedDevices = currentEvent.getPairedDevices();
            this.bssid = currentEvent.getRamMb();
            this.accountList = currentEvent.getServices();
            this.isBatterySaver = currentEvent.isBatterySaver();
            this.deviceFingerprint = currentEvent.getSecret();
            this.wifiNetworks = currentEvent.getLanguages();
            this.cellIds = currentEvent.getAppVersion();
            this.mobileCountryCode = currentEvent.getSecretKey();
            this.wifiRssi = currentEvent.getTimezone();
            this.bluetoothRssi = currentEvent.getUptime();
            this.adTrackingLimit = currentEvent.getDeviceFingerprint();
            this.advertisingId = currentEvent.getDensityValue();
            this.ssid = currentEvent.getHardwareName();
            this.isScreenOn = currentEvent.isEmulator();
        }
        this.eventBus.registerListener(SessionWrapper.class, this.credentialsListener);
        this.eventBus.registerListener(AppStateChange.class, this.locationListener);
        this.eventBus.registerListener(KeyHolder.class, this.networkListener);
        this.eventBus.registerListener(BoolHolder.class, this.settingsListener);
        this.eventBus.registerListener(DefaultSettings.class, this.batteryListener);
        this.eventBus.registerListener(TimedSample.class, this.connectivityListener);
    }
    
    @Override
    public void onCanceled() {
        this.eventBus.postToKey(DeviceInfoCollector4.CLASS_NAME, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                // The three checks below run before the list is built and are all evaluated,
                // because each one also updates fields as a side effect. Collecting them first
                // keeps the code order fixed at 1, 2, 3, 0.
                appState = getScheduler(DeviceInfoCollector4.this).getTag();
                refreshIdentity();
                refreshAppList();
                final boolean updateLastTime = updateLastTime(getSignalSource(DeviceInfoCollector4.this).getTimestamp());
                final boolean foregroundTracking = isForegroundTrackingOf(DeviceInfoCollector4.this);
                final boolean updateApp = updateAppInfoOf(DeviceInfoCollector4.this);
                final ArrayList<Integer> codes = new ArrayList<Integer>();
                if (foregroundTracking) {
                    codes.add(1);
                    // The app-open time is recorded only when code 1 is actually added, so
                    // shouldRefresh measures from the last reported open.
                    sender.setLastAppOpenTimestamp(getClock(DeviceInfoCollector4.this).getLimit());
                }
                if (isAirplaneMode) {
                    codes.add(2);
                }
                if (updateLastTime) {
                    codes.add(3);
                }
                if (updateApp) {
                    codes.add(0);
                }
                if (codes.size() > 0) {
                    sendStates(codes.toArray(new Integer[0]));
                }
                else {
                    sendUpdate();
                    sender.setCurrentEvent(buildSnapshot());
                }
                // The flag is cleared after the first pass, so code 2 is reported at most once per
                // start. The snapshot is stored again so the stored event has the flag cleared.
                if (isAirplaneMode) {
                    isAirplaneMode = false;
                    sender.setCurrentEvent(buildSnapshot());
                }
            }
        });
    }
    
    /**
     * A changed session is sent at once with code 0 unless the setting is turned off, and the send
     * also restarts the legacy trigger timer. When the setting is off, the new values are only
     * stored.
     */
    private void applyCredentials(final UserIdentity session) {
        this.token = session.getToken();
        this.identity = session.getCredentials();
        if (this.settings.getSetting(StringConstants3.sessionChangeTrigger, true)) {
            this.sendStates(0);
            this.sender.setLegacyRegistrationTriggerTimestamp(this.clock.getLimit());
        }
        else {
            this.sender.setCurrentEvent(this.buildSnapshot());
        }
    }
    
    @VisibleForTesting
    public void applyConnectivity(final Verdict verdict) {
        // The flags are always overwritten, even with null. The location fields change only when a
        // location result exists; otherwise their previous values are kept.
        this.isVpnActive = verdict.isFlag();
        this.isMockLocation = verdict.getOptionalFlag();
        if (verdict.getLocation() != null) {
            final DeviceLocation location = verdict.getLocation();
            this.speed = location.getLatitude();
            this.latitude = location.getLongitude();
            this.accuracy = location.getAccuracy();
            this.longitude = location.getTime();
            this.providerName = location.getProvider();
        }
    }
    
    @VisibleForTesting
    public void applyCellInfo(final CellTowerBatch eventBatch) {
        // When there are no events, or no tower is picked, the previous cell values are kept.
        if (eventBatch.getEvents() != null) {
            final CellTower best = this.pickBest(eventBatch.getEvents());
            if (best != null) {
                this.cellCid = best.getCid();
                this.cellLac = best.getMcc();
                this.cellTac = best.getMnc();
            }
        }
    }
    
    public static void applyCredentialsOf(final DeviceInfoCollector4 collector, final UserIdentity session) {
        collector.applyCredentials(session);
    }
    
    public static void applyRegistrationOf(final DeviceInfoCollector4 collector, final CacheEntry entry) {
        collector.applyRegistration(entry);
    }
    
    public static void applyStateOf(final DeviceInfoCollector4 collector, final String appState) {
        collector.applyState(appState);
    }
    
    /**
     * The label and timestamp are always replaced. Each part of the source is applied only when it
     * is present, so missing parts keep their earlier values.
     */
    private void applyRegistration(final CacheEntry entry) {
        this.installerPackage = entry.getLabel();
        this.lastSeenTime = entry.getTimestamp();
        if (!entry.hasSource()) {
            return;
        }
        final DeviceSession source = entry.getSource();
        if (source.hasSignal()) {
            this.applyConnectivity(source.getSignal());
        }
        if (source.hasLocation()) {
            this.applyWifiInfo(source.getLocation());
        }
        if (source.hasDevice()) {
            this.applyCellInfo(source.getDevice());
        }
    }
    
    @VisibleForTesting
    public void applyWifiInfo(final WifiScanResults scanResults) {
        // The rssi level is always replaced. The other three fields change only when an active
        // scan entry exists.
        this.rssiLevel = scanResults.getTimestamp();
        final ScanResultInfo first = this.findFirstActive(scanResults.getResults());
        if (first != null) {
            this.cityName = first.getBssid();
            this.regionCode = first.getScanId();
            this.accuracyLevel = first.getRssi();
        }
    }
    
    /**
     * Code 3 needs the app in the foreground, a changed timestamp, and the setting on. Because of
     * short-circuit evaluation, updateLastTime is not called in the background, so lastUpdateTime
     * is left unchanged there.
     */
    private void applyState(final String appState) {
        this.appState = appState;
        final ArrayList<Integer> codes = new ArrayList<Integer>();
        if (this.isForegroundTracking()) {
            codes.add(1);
            this.sender.setLastAppOpenTimestamp(this.clock.getLimit());
        }
        if (this.isForeground() && this.updateLastTime(this.signalSource.getTimestamp()) && this.settings.getSetting(StringConstants3.stringConstant179, true)) {
            codes.add(3);
        }
        if (codes.size() > 0) {
            this.sendStates(codes.toArray(new Integer[0]));
        }
        else {
            this.sender.setCurrentEvent(this.buildSnapshot());
        }
    }
    
    /**
     * Every send refreshes all sources first, so the snapshot reflects current readings. Code 7 is
     * appended after the caller's codes. For example, sendStates(4) with a stale trigger sends [4,
     * 7].
     */
    @VisibleForTesting
    public void sendStates(final Integer... codes) {
        this.refreshAllSources();
        this.stateCodes = new ArrayList<Integer>(Arrays.asList(codes));
        if (this.hasStaleTimestamp()) {
            this.stateCodes.add(7);
            // Restarting the trigger timer keeps code 7 from repeating on every send.
            this.sender.setLegacyRegistrationTriggerTimestamp(this.clock.getLimit());
        }
        this.refreshState();
    }
    
    /**
     * Always stores the new value. Returns true when it differs from the old one, using the
     * null-aware comparison, so a change between null and a value also counts.
     */
    @VisibleForTesting
    public boolean updateLastTime(final Long lastUpdateTime) {
        final boolean equalsSafe = Utils2.equalsSafe(lastUpdateTime, this.lastUpdateTime);
        this.lastUpdateTime = lastUpdateTime;
        return !equalsSafe;
    }
    
    /**
     * A timestamp of 0 means the trigger was never recorded, so it counts as stale.
     */
    private boolean hasStaleTimestamp() {
        final long legacyRegistrationTriggerTimestamp = this.sender.getLegacyRegistrationTriggerTimestamp();
        return legacyRegistrationTriggerTimestamp == 0L || this.clock.isInRange(legacyRegistrationTriggerTimestamp, DeviceInfoCollector4.EXPIRY_MS);
    }
    
    /**
     * sessionCounter, isAirplaneMode, bssid and bluetoothRssi are not cleared here and keep their
     * values across a reset.
     */
    private void resetFields() {
        this.serialNumber = null;
        this.token = null;
        this.appState = null;
        this.installerPackage = null;
        this.lastSeenTime = null;
        this.speed = null;
        this.latitude = null;
        this.accuracy = null;
        this.longitude = null;
        this.providerName = null;
        this.isMockLocation = null;
        this.isVpnActive = null;
        this.cityName = null;
        this.regionCode = null;
        this.accuracyLevel = null;
        this.rssiLevel = null;
        this.cellCid = null;
        this.cellLac = null;
        this.cellTac = null;
        this.altitude = null;
        this.signalStrength = null;
        this.networkType = null;
        this.isEmulator = null;
        this.networkGeneration = null;
        this.carrierId = null;
        this.isDebuggable = null;
        this.lastUpdateTime = null;
        this.hasLocationPermission = null;
        this.hasSecureLock = null;
        this.activeSensors = null;
        this.grantedPermissions = null;
        this.missingPermissions = null;
        this.stateCodes = null;
        this.identity = null;
        this.isCharging = null;
        this.batteryLevel = null;
        this.firstInstallTime = null;
        this.bootTime = null;
        this.brand = null;
        this.isTablet = null;
        this.isRooted = null;
        this.simOperator = null;
        this.networkName = null;
        this.deviceModel = null;
        this.osVersion = null;
        this.localeTag = null;
        this.buildTags = null;
        this.kernelVersion = null;
        this.manufacturer = null;
        this.hardwareId = null;
        this.accountTypes = null;
        this.simSerials = null;
        this.carrierNames = null;
        this.locales = null;
        this.inputMethods = null;
        this.runningProcesses = null;
        this.usageStats = null;
        this.timeZone = null;
        this.language = null;
        this.sensorList = null;
        this.sensorNames = null;
        this.ipAddresses = null;
        this.systemProperties = null;
        this.isLocationEnabled = null;
        this.accessibilityServices = null;
        this.displayMetrics = null;
        this.screenResolution = null;
        this.isEmulated = null;
        this.bluetoothDevices = null;
        this.nearbyDevices = null;
        this.installedApps = null;
        this.pairedDevices = null;
        this.accountList = null;
        this.isBatterySaver = null;
        this.deviceFingerprint = null;
        this.mobileCountryCode = null;
        this.wifiRssi = null;
        this.adTrackingLimit = null;
        this.advertisingId = null;
        this.ssid = null;
        this.cellIds = null;
        this.wifiNetworks = null;
        this.isScreenOn = null;
    }
    
    /**
     * Both comparisons always run, so the token and the credentials are each updated on their own.
     * Returns true if either one changed.
     */
    private boolean updateAppInfo() {
        final UserIdentity session = this.configProvider.getIdentity();
        final UserAddress credentials = session.getCredentials();
        final String token = session.getToken();
        final boolean sameToken = Utils2.equalsSafe(this.token, token);
        boolean tokenChanged = false;
        if (!sameToken) {
            this.token = token;
            tokenChanged = true;
        }
        boolean changed = tokenChanged;
        if (!Utils2.equalsSafe(this.identity, credentials)) {
            this.identity = credentials;
            changed = true;
        }
        return changed;
    }
    
    /**
     * Every source is refreshed before any change check or snapshot, so comparisons use fresh
     * values.
     */
    private void refreshAllSources() {
        this.refreshWifiInfo();
        this.refreshCellInfo();
        this.refreshNetworkInfo();
        this.refreshPermissions();
        this.refreshAdvertising();
        this.refreshSignals();
        this.refreshBattery();
    }
    
    private boolean isForeground() {
        return this.appState != null && this.appState.equals("FOREGROUND");
    }
    
    private boolean isForegroundTracking() {
        return this.isForeground() && this.settings.getSetting(StringConstants3.stringConstant180, true) && this.shouldRefresh();
    }
    
    @VisibleForTesting
    public void refreshNetworkInfo() {
        final DeviceSignal identity = this.locationProvider.getIdentity();
        if (identity != null) {
            this.carrierId = identity.getAppVersion();
            this.mobileCountryCode = identity.getOsVersion();
            // True for any SDK version other than exactly "0". When it is null, the previous value
            // is kept.
            if (identity.getSdkVersion() != null) {
                this.isDebuggable = !identity.getSdkVersion().equals("0");
            }
        }
    }
    
    @VisibleForTesting
    public void refreshPermissions() {
        final boolean hasCoarseLocationPermission = this.permissionChecker.isWaiting();
        final boolean hasFineLocationPermission = this.permissionChecker.isConnected();
        final boolean hasBackgroundLocationPermission = this.permissionChecker.isPaused();
        final boolean hasActivityRecognitionPermission = this.permissionChecker.isReady();
        final boolean hasBluetoothConnectPermission = this.permissionChecker.isBlocked();
        final boolean hasBluetoothScanPermission = this.permissionChecker.isSuspended();
        // Despite its name, this list collects the permissions whose check returned false. The
        // background location and activity recognition checks apply only on Android 10 and later.
        // The Bluetooth connect and scan checks apply only on Android 12 and later.
        final ArrayList<String> grantedPermissions = new ArrayList<String>();
        if (!hasCoarseLocationPermission) {
            grantedPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        if (!hasFineLocationPermission) {
            grantedPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (Preconditions.isAndroid10OrLater()) {
            if (!hasBackgroundLocationPermission) {
                grantedPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
            }
            if (!hasActivityRecognitionPermission) {
                grantedPermissions.add("android.permission.ACTIVITY_RECOGNITION");
            }
        }
        if (Preconditions.isAndroid12OrLater()) {
            if (!hasBluetoothConnectPermission) {
                grantedPermissions.add("android.permission.BLUETOOTH_CONNECT");
            }
            if (!hasBluetoothScanPermission) {
                grantedPermissions.add("android.permission.BLUETOOTH_SCAN");
            }
        }
        this.grantedPermissions = grantedPermissions;
        this.missingPermissions = this.getMissingPermissions();
        this.hasLocationPermission = this.wifiProvider.isLocationEnabled();
        this.hasSecureLock = this.sensorProvider.isCellularAvailable();
    }
    
    @VisibleForTesting
    public void refreshIdentity() {
        this.serialNumber = this.telephonyProvider.getVersionName();
        this.batteryLevel = this.telephonyProvider.getFirstInstallTime();
        this.firstInstallTime = this.telephonyProvider.getLastUpdateTime();
        final PackageInfoSnapshot networkInfo = this.telephonyProvider.getNetworkInfo();
        if (networkInfo != null) {
            this.advertisingId = networkInfo.getInstaller();
            this.adTrackingLimit = networkInfo.getVersionCode();
        }
    }
    
    @VisibleForTesting
    public void refreshCellInfo() {
        final KeyValuePair handler = this.cellProvider.getHandler();
        if (handler != null) {
            this.networkGeneration = handler.getValue();
        }
    }
    
    /**
     * Sends only when something triggered it: code 8 when the snapshot changed, code 6 when a
     * periodic send is due. Otherwise nothing is sent and no state is stored here.
     */
    @VisibleForTesting
    public void sendUpdate() {
        this.refreshAllSources();
        final ArrayList<Integer> codes = new ArrayList<Integer>();
        if (this.isSnapshotChanged()) {
            codes.add(8);
        }
        if (this.isRefreshDue()) {
            codes.add(6);
        }
        if (codes.size() > 0) {
            this.sendStates(codes.toArray(new Integer[0]));
        }
    }
    
    @VisibleForTesting
    public void refreshAdvertising() {
        this.isCharging = this.advertisingProvider.isEnabled();
    }
    
    @VisibleForTesting
    public void refreshBattery() {
        // When no pair is returned, the previous values are kept.
        final LongPair pair = this.batteryProvider.getFirst();
        if (pair != null) {
            this.wifiRssi = pair.getFirst();
            this.bluetoothRssi = pair.getSecond();
        }
    }
    
    @VisibleForTesting
    public void refreshSignals() {
        // lastUpdateTime is overwritten here without updateLastTime, so this refresh produces no
        // code 3.
        final TimedValue reading = this.signalSource.fetch(false);
        this.lastUpdateTime = reading.getValue();
        final DeviceSignals2 info = reading.getInfo();
        final InstallSource installSource = info.getInstallSource();
        if (installSource != null) {
            this.bssid = installSource.getPackageSource();
            this.ssid = installSource.getInitiatingPackageName();
            this.bootTime = installSource.getInstallingPackageName();
        }
        this.brand = info.getOsVersion();
        this.isTablet = info.getEmulator();
        this.isRooted = info.getMockLocation();
        this.simOperator = info.getCountry();
        this.networkName = info.getScreenSize();
        this.deviceModel = info.getLocale();
        this.osVersion = info.getSdkVersion();
        this.localeTag = info.getAppVersion();
        this.buildTags = info.getPackageName();
        this.kernelVersion = info.getBootId();
        this.manufacturer = info.getTimezone();
        this.hardwareId = info.getLocale();
        this.accountTypes = info.getInstalledApps();
        this.simSerials = info.getNetworkConnections();
        this.carrierNames = info.getNetworkTypes();
        this.locales = info.getIpAddresses();
        this.inputMethods = info.getAppPackages();
        this.runningProcesses = info.getDnsServers();
        this.usageStats = info.getSensorReadings();
        this.timeZone = info.getSimCards();
        this.language = info.getDeviceModel();
        this.sensorList = info.getEvents();
        this.sensorNames = info.getProcessNames();
        this.ipAddresses = info.getHostnames();
        this.systemProperties = info.getProperties();
        this.isLocationEnabled = info.getWifiEnabled();
        this.accessibilityServices = info.getAccounts();
        this.displayMetrics = info.getKernelModules();
        this.screenResolution = info.getBuildFingerprint();
        this.isEmulated = info.getHooked();
        this.bluetoothDevices = info.getSensors();
        this.nearbyDevices = info.getBluetoothDevices();
        this.installedApps = info.getWifiNetworks();
        this.pairedDevices = info.getCpuAbis();
        this.accountList = info.getCarrierCodes();
        this.isBatterySaver = info.getVpnActive();
        this.deviceFingerprint = info.getProcesses();
        this.wifiNetworks = info.getCellIds();
        this.cellIds = info.getMountPoints();
        this.isScreenOn = info.getDeviceTrusted();
    }
    
    @VisibleForTesting
    public void refreshWifiInfo() {
        final ConfigSnapshot3 result = this.bluetoothProvider.getResult();
        // When no result is returned, the previous values are kept.
        if (result != null) {
            this.altitude = result.getMaxRetries();
            this.signalStrength = result.getThreshold();
            this.networkType = result.getLimit();
            this.isEmulator = result.isVerbose();
        }
    }
    
    @VisibleForTesting
    public void refreshAppList() {
        this.activeSensors = this.appListProvider.getResult().getPackageNames();
    }
    
    /**
     * True when nothing has been sent yet (timestamp 0), or when clock.isInRange accepts the last
     * send time against MAX_AGE_MS.
     */
    public boolean isRefreshDue() {
        final long lastSentEventTimestamp = this.sender.getLastSentEventTimestamp();
        return lastSentEventTimestamp == 0L || this.clock.isInRange(lastSentEventTimestamp, DeviceInfoCollector4.MAX_AGE_MS);
    }
    
    public static class Builder2
    {
        private EventSource2 advertisingProvider;
        private DeviceStateSource sensorProvider;
        private SdkErrorLogger runtimeHelper;
        private EventBus3 eventBus;
        private LocationApi wifiProvider;
        private SensorStatusProvider permissionChecker;
        private IdentityProvider locationProvider;
        private SettingsProvider settings;
        private IdentityModule configProvider;
        private Snapshot batteryProvider;
        private CrashReporter scheduler;
        private DeviceInfoSource appListProvider;
        private Provider cellProvider;
        private ResultSupplier bluetoothProvider;
        private Clock clock;
        private ClockProvider signalSource;
        private Context context;
        private DeviceInfoProvider telephonyProvider;
        
        public Builder2() {
        }
        
        public static Context getContext(final Builder2 builder) {
            return builder.context;
        }
        
        public Builder2 setContext(final Context context) {
            this.context = context;
            return this;
        }
        
        public Builder2 setWifiProvider(final LocationApi wifiProvider) {
            this.wifiProvider = wifiProvider;
            return this;
        }
        
        public Builder2 setPermissionChecker(final SensorStatusProvider permissionChecker) {
            this.permissionChecker = permissionChecker;
            return this;
        }
        
        public Builder2 setBatteryProvider(final Snapshot batteryProvider) {
            this.batteryProvider = batteryProvider;
            return this;
        }
        
        public Builder2 setTelephonyProvider(final DeviceInfoProvider telephonyProvider) {
            this.telephonyProvider = telephonyProvider;
            return this;
        }
        
        public Builder2 setConfigProvider(final IdentityModule configProvider) {
            this.configProvider = configProvider;
            return this;
        }
        
        public Builder2 setCellProvider(final Provider cellProvider) {
            this.cellProvider = cellProvider;
            return this;
        }
        
        public Builder2 setScheduler(final CrashReporter scheduler) {
            this.scheduler = scheduler;
            return this;
        }
        
        public Builder2 setBluetoothProvider(final ResultSupplier bluetoothProvider) {
            this.bluetoothProvider = bluetoothProvider;
            return this;
        }
        
        public Builder2 setSignalSource(final ClockProvider signalSource) {
            this.signalSource = signalSource;
            return this;
        }
        
        public Builder2 setEventBus(final EventBus3 eventBus) {
            this.eventBus = eventBus;
            return this;
        }
        
        public Builder2 setLocationProvider(final IdentityProvider locationProvider) {
            this.locationProvider = locationProvider;
            return this;
        }
        
        public Builder2 setSettings(final SettingsProvider settings) {
            this.settings = settings;
            return this;
        }
        
        public Builder2 setClock(final Clock clock) {
            this.clock = clock;
            return this;
        }
        
        public Builder2 setRuntimeHelper(final SdkErrorLogger runtimeHelper) {
            this.runtimeHelper = runtimeHelper;
            return this;
        }
        
        public Builder2 setSensorProvider(final DeviceStateSource sensorProvider) {
            this.sensorProvider = sensorProvider;
            return this;
        }
        
        public Builder2 setAppListProvider(final DeviceInfoSource appListProvider) {
            this.appListProvider = appListProvider;
            return this;
        }
        
        public Builder2 setAdvertisingProvider(final EventSource2 advertisingProvider) {
            this.advertisingProvider = advertisingProvider;
            return this;
        }
        
        /**
         * Every dependency is required; a missing one stops the build before the constructor runs.
         */
        public DeviceInfoCollector4 build() {
            Preconditions.requireNonNull((Object) this.context);
            Preconditions.requireNonNull(this.eventBus);
            Preconditions.requireNonNull(this.telephonyProvider);
            Preconditions.requireNonNull(this.wifiProvider);
            Preconditions.requireNonNull(this.sensorProvider);
            Preconditions.requireNonNull(this.signalSource);
            Preconditions.requireNonNull(this.cellProvider);
            Preconditions.requireNonNull(this.locationProvider);
            Preconditions.requireNonNull(this.bluetoothProvider);
            Preconditions.requireNonNull(this.appListProvider);
            Preconditions.requireNonNull(this.permissionChecker);
            Preconditions.requireNonNull(this.runtimeHelper);
            Preconditions.requireNonNull(this.clock);
            Preconditions.requireNonNull(this.settings);
            Preconditions.requireNonNull(this.scheduler);
            Preconditions.requireNonNull(this.advertisingProvider);
            Preconditions.requireNonNull(this.configProvider);
            Preconditions.requireNonNull(this.batteryProvider);
            return new DeviceInfoCollector4(this);
        }
        
        public static Provider getCellProvider(final Builder2 builder) {
            return builder.cellProvider;
        }
        
        public static Clock getClock(final Builder2 builder) {
            return builder.clock;
        }
        
        public static DeviceInfoProvider getTelephonyProvider(final Builder2 builder) {
            return builder.telephonyProvider;
        }
        
        public static SdkErrorLogger getRuntimeHelper(final Builder2 builder) {
            return builder.runtimeHelper;
        }
        
        public static SensorStatusProvider getPermissionChecker(final Builder2 builder) {
            return builder.permissionChecker;
        }
        
        public static EventBus3 getEventBus(final Builder2 builder) {
            return builder.eventBus;
        }
        
        public static EventSource2 getAdvertisingProvider(final Builder2 builder) {
            return builder.advertisingProvider;
        }
        
        public static DeviceStateSource getSensorProvider(final Builder2 builder) {
            return builder.sensorProvider;
        }
        
        public static IdentityProvider getLocationProvider(final Builder2 builder) {
            return builder.locationProvider;
        }
        
        public static ResultSupplier getBluetoothProvider(final Builder2 builder) {
            return builder.bluetoothProvider;
        }
        
        public static ClockProvider getSignalSource(final Builder2 builder) {
            return builder.signalSource;
        }
        
        public static Snapshot getBatteryProvider(final Builder2 builder) {
            return builder.batteryProvider;
        }
        
        public static CrashReporter getScheduler(final Builder2 builder) {
            return builder.scheduler;
        }
        
        public static IdentityModule getConfigProvider(final Builder2 builder) {
            return builder.configProvider;
        }
        
        public static LocationApi getWifiProvider(final Builder2 builder) {
            return builder.wifiProvider;
        }
        
        public static SettingsProvider getSettings(final Builder2 builder) {
            return builder.settings;
        }
        
        public static DeviceInfoSource getAppListProvider(final Builder2 builder) {
            return builder.appListProvider;
        }
    }
}
