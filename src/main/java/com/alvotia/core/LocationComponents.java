package com.alvotia.core;

import android.content.Context;

/**
 * The location SDK's components, registered with {@link ComponentProvider2} by the location main
 * component. Each one is made on first use and kept; the common SDK's components they need (event
 * bus, settings, clock, error logger, consent, ...) come from {@link ServiceLocator}.
 */
public class LocationComponents implements ComponentProvider {
    private static final String TAG = Logger.tagFor(LocationComponents.class);
    private static final String ABSENT_MODULE = "This module is not part of this build.";

    private static volatile LocationComponents current;

    private final Context context;

    private ServiceContainer serviceContainer;
    private PermissionChecker2 permissionChecker;
    private DeviceSignalDetector signalDetector;
    private DeviceInfoCollector3 integritySignals;
    private LocationProvider locationProvider;
    private LocationResolver locationResolver;
    private NetworkMonitor networkMonitor;
    private WifiStateSource wifiState;
    private IdCache idCache;
    private PredictionManager predictionManager;
    private GeocodingService geocodingService;
    private FeatureToggle featureToggle;
    private ServiceController3 serviceController;
    private CoreController coreController;
    private DepartureMonitor departureMonitor;
    private ForegroundTracker foregroundTracker;
    private WifiScanScheduler wifiScanScheduler;
    private SignalManager signalManager;
    private LocationJobScheduler2 jobScheduler;
    private LocationAuthenticator authenticator;
    private StandbyBucketTracker standbyBucketTracker;
    private PovEventTracker povEventTracker;
    private DeviceInfoCollector4 deviceInfoCollector;
    private EventTracker eventTracker;
    private GeofenceSyncTask geofenceSyncTask;
    private InstallSourceProvider installSourceProvider;
    private ChecksumRecorder checksumRecorder;

    public LocationComponents(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        current = this;
    }

    /**
     * Starts the registered components: each one subscribes to its events and does its first
     * work; the location service starts when tracking and the location feature are on.
     */
    public static void startAll() {
        final LocationComponents components = current;
        if (components == null) {
            return;
        }
        components.getVendor().stop();
        components.getDisplay().flush();
        components.getPackages().flush();
        components.getCamera().start();
        components.getBluetooth().onStart();
        components.getBluetooth().onRelease();
        components.getTimeZone().onStarted();
        components.getTimeZone().onCanceled();
        components.getSettings().stop();
        components.getSettings().start();
        if (ServiceLocator.getLocationModule().isTrackingEnabled() && components.getSensors().isEnabled()) {
            components.getWindow().start();
        }
    }

    private static <T> T absentModule(Class<T> type) {
        return ProxyFactory.createProxy(type, ABSENT_MODULE, TAG);
    }

    private EventBus3 bus() {
        return ServiceLocator.getPreferencesModule();
    }

    private SettingsProvider settings() {
        return ServiceLocator.getSensorModule();
    }

    private Clock clock() {
        return ServiceLocator.getLoggerModule();
    }

    private SdkErrorLogger logger() {
        return ServiceLocator.getSessionModule();
    }

    private synchronized InstallSourceProvider installSource() {
        if (installSourceProvider == null) {
            installSourceProvider = new InstallSourceProvider(context, ServiceLocator.getHttpModule());
        }
        return installSourceProvider;
    }

    private synchronized ChecksumRecorder checksumRecorder() {
        if (checksumRecorder == null) {
            checksumRecorder = new ChecksumRecorder.ChecksumRecorderBuilder()
                    .setDeviceInfoProvider(ServiceLocator.getHttpModule())
                    .setAppInfoStore(new AppInfoStore(context))
                    .setSettings(settings())
                    .setProvider(installSource())
                    .build();
        }
        return checksumRecorder;
    }

    private synchronized DeviceInfoCollector3 integritySignals() {
        if (integritySignals == null) {
            DeviceInfoProvider packages = ServiceLocator.getHttpModule();
            integritySignals = new DeviceInfoCollector3.Builder2()
                    .setContext(context)
                    .setLocationSource(new TestLocationProvider(context))
                    .setPackageStore(packages)
                    .setContextHolder(new ClassPresenceChecker())
                    .setFileSource(new RiskScoreProvider(new InstalledAppCollector(packages,
                            new AccessibilityServiceProvider(context, Flags.getInstance()), settings())))
                    .setKeyStore(absentModule(FlagReader.class))
                    .setAccessibilitySource(new AccessibilityServiceProvider(context, Flags.getInstance()))
                    .setConfigSource(ServiceLocator.getWifiModule())
                    .setServiceSource(new ConstantLookup())
                    .setPreferenceStore(settings())
                    .setClockSource(clock())
                    .setSystemSource(new MockLocationDetector(context))
                    .setAbiSource(installSource())
                    .setRuntimeStore(Runtime.getRuntime())
                    .build();
        }
        return integritySignals;
    }

    private CollectionPipeline collectionPipeline() {
        return new CollectionPipeline.CollectionPipelineBuilder()
                .withPlatformSource(absentModule(ResultSupplier.class))
                .withScreenSource(absentModule(OutcomeProvider.class))
                .withNetworkSource(new DisplayInfoProvider(context))
                .withIdentityProvider(new DeviceInfoCollector2(context, new BackupStore(context)))
                .withSimSource(new DeviceInfoCollector(context))
                .withFeatureSource(RecordProvider.builder()
                        .setContext(context)
                        .setStorage(ServiceLocator.getHttpModule())
                        .setErrorReporter(logger())
                        .build())
                .withBatterySource(new MemoryInfoProvider(context, ServiceLocator.getCoreModule()))
                .withLocaleSource(new StorageInfoCollector(context))
                .withAppStateSource(new UserAgentProvider(context))
                .withFlagSource(new NfcStateChecker(context))
                .withProbeProvider(new SoundProfileProvider(context))
                .withLocationSource(absentModule(Provider3.class))
                .withStorageSource(absentModule(Provider.class))
                .withStringSource(new BitmapImageHash())
                .withCounterSource(getNetwork())
                .withSessionSource(new BiometricKeyManager.Builder2()
                        .setContext(context)
                        .setStateStore(new BiometryInfoRepository(context))
                        .setClock(clock())
                        .setKeyStore(ServiceLocator.getCryptoModule())
                        .build())
                .withProcessSource(absentModule(IoProvider.class))
                .withIdSource(checksumRecorder())
                .build();
    }

    private SyncScheduler deviceDataScheduler() {
        SignalSnapshot request = DeviceDataManagerConfig.buildRequest(settings());
        return new SyncScheduler.ControllerBuilder()
                .withContext(context)
                .withStateStore(new SettingsStore(context, request.getDeviceId()))
                .withExecutor(bus())
                .withSessionId(request.getSessionId())
                .withAppId(String.valueOf(AccountInfo.getInstance(context).getOptions().getAppId()))
                .withSchedule(LocationSdkModules.BACKGROUND)
                .withJobScheduler(ServiceLocator.getBatteryModule())
                .withClock(clock())
                .withConfig(request)
                .withScheduler(new RecordFactory())
                .withTimerFactory(new WrapperFactory())
                .withEnvironment(ServiceLocator.getAuthModule())
                .build();
    }

    @Override
    public synchronized SensorStatusProvider getLocale() {
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker2.Builder2()
                    .setContext(context)
                    .setLocationProvider(ServiceLocator.getAuthModule())
                    .setPermissionStore(getAudio())
                    .build();
        }
        return permissionChecker;
    }

    @Override
    public synchronized LocationFallback getAudio() {
        if (signalDetector == null) {
            signalDetector = new DeviceSignalDetector.DeviceSignalDetectorBuilder()
                    .setContext(context)
                    .setSignalProvider(integritySignals())
                    .setConfig(settings())
                    .build();
        }
        return signalDetector;
    }

    @Override
    public synchronized LocationApi getPower() {
        if (locationProvider == null) {
            locationProvider = new LocationProvider.Builder2()
                    .setContext(context)
                    .setSettings(getLocale())
                    .setErrorHandler(logger())
                    .build();
        }
        return locationProvider;
    }

    @Override
    public synchronized ClockProvider getNetwork() {
        if (locationResolver == null) {
            locationResolver = new LocationResolver(getPower(), getAudio());
        }
        return locationResolver;
    }

    @Override
    public synchronized EventSource2 getTelephony() {
        if (networkMonitor == null) {
            networkMonitor = new NetworkMonitor(context);
        }
        return networkMonitor;
    }

    @Override
    public synchronized DeviceStateSource getIdentity() {
        if (wifiState == null) {
            wifiState = new WifiStateSource(context);
        }
        return wifiState;
    }

    @Override
    public synchronized StateProbe getStateProbe() {
        if (idCache == null) {
            idCache = new IdCache(context, ServiceLocator.getHttpModule());
        }
        return idCache;
    }

    @Override
    public synchronized PredictionStore getStorage() {
        if (predictionManager == null) {
            predictionManager = new PredictionManager.PredictionManagerBuilder()
                    .setContext(context)
                    .setDispatcher(bus())
                    .setConfig(settings())
                    .setClock(clock())
                    .setLogger(logger())
                    .build();
        }
        return predictionManager;
    }

    @Override
    public synchronized GeoResolver getLocation() {
        if (geocodingService == null) {
            geocodingService = new GeocodingService.Builder()
                    .setContext(context)
                    .setExecutor(ServiceLocator.getEventModule())
                    .setLocator(logger())
                    .setSender(ServiceLocator.getReportModule())
                    .setStore(ServiceLocator.getSdkModule())
                    .build();
        }
        return geocodingService;
    }

    /**
     * Default, runtime and remote state of the location feature: on by the options' default until
     * the app sets it, and not switched off remotely until the remote configuration says so.
     */
    @Override
    public synchronized FeatureToggle2 getSensors() {
        if (featureToggle == null) {
            AccountInfo account = AccountInfo.getInstance(context);
            featureToggle = new FeatureToggle.Builder2()
                    .withRemoteValue(account.getOptions().isVisitsEnabledByDefault())
                    .withLocalValue(account.getLocationTrackingEnabled())
                    .withDefaultValue(true)
                    .build();
        }
        return featureToggle;
    }

    @Override
    public synchronized Router getWindow() {
        if (serviceController == null) {
            serviceController = new ServiceController3.ServiceControllerBuilder()
                    .setContext(context)
                    .setClock(getPower())
                    .setTelephonyModule(ServiceLocator.getSettingsModule())
                    .setDeviceModule(ServiceLocator.getLocationModule())
                    .setLocationModule(getLocale())
                    .setBluetoothModule(new RequestFactory(ServiceLocator.getSdkModule(), clock()))
                    .setSensorModule(getLocation())
                    .setBatteryModule(ServiceLocator.getUpdateModule())
                    .setWifiModule(getNetwork())
                    .setDispatcher(bus())
                    .setLocationModuleField(ServiceLocator.getDeviceModule())
                    .setSettings(settings())
                    .setStorage(clock())
                    .setAppInfo(logger())
                    .setConfigProvider(getIdentity())
                    .setSdkInfo(ServiceLocator.getSdkModule())
                    .setNetworkModule(getTelephony())
                    .setPermissionModule(getStorage())
                    .build();
        }
        return serviceController;
    }

    @Override
    public synchronized Stoppable getVendor() {
        if (coreController == null) {
            coreController = new CoreController.Builder2()
                    .setContext(context)
                    .setSettings(getLocale())
                    .setScheduler(getWindow())
                    .setStorage(new LocationPermissionStore(context))
                    .setEventBus(bus())
                    .build();
        }
        return coreController;
    }

    @Override
    public synchronized EventSink2 getDisplay() {
        if (departureMonitor == null) {
            departureMonitor = new DepartureMonitor.DepartureMonitorBuilder()
                    .setLogger(getWindow())
                    .setLocationProvider(new WrapperFactory())
                    .setEventBus(bus())
                    .setConfigStore(settings())
                    .setClock(clock())
                    .build();
        }
        return departureMonitor;
    }

    @Override
    public synchronized Flusher getPackages() {
        if (foregroundTracker == null) {
            foregroundTracker = new ForegroundTracker.ForegroundTrackerBuilder()
                    .setAppState(ServiceLocator.getUpdateModule())
                    .setEventBus(bus())
                    .setConfig(settings())
                    .setAnalytics(getDisplay())
                    .build();
        }
        return foregroundTracker;
    }

    @Override
    public synchronized EventListener getHardware() {
        if (wifiScanScheduler == null) {
            wifiScanScheduler = new WifiScanScheduler.SchedulerBuilder()
                    .setScanHistory(getStateProbe())
                    .setConnectionSource(absentModule(ServiceController.class))
                    .setEventSink(bus())
                    .setPreferences(settings())
                    .setNetworkSource(ServiceLocator.getSdkModule())
                    .build();
        }
        return wifiScanScheduler;
    }

    @Override
    public synchronized Module getSettings() {
        if (signalManager == null) {
            signalManager = new SignalManager.SignalManagerBuilder()
                    .setContext(context)
                    .setApiClient(collectionPipeline())
                    .setScheduler(deviceDataScheduler())
                    .setEventBus(bus())
                    .setStorage(new RequestSender.Builder2()
                            .setSender(ServiceLocator.getDeviceModule())
                            .setSettings(clock())
                            .setDeviceInfo(ServiceLocator.getSdkModule())
                            .build())
                    .setSettings(settings())
                    .build();
        }
        return signalManager;
    }

    @Override
    public synchronized ComponentLifecycle getBluetooth() {
        if (jobScheduler == null) {
            jobScheduler = new LocationJobScheduler2(context, ServiceLocator.getSettingsModule());
        }
        return jobScheduler;
    }

    @Override
    public Callback3 getAppInfo() {
        return ServiceLocator.getClockModule();
    }

    @Override
    public synchronized ResultCallback2 getAccount() {
        if (authenticator == null) {
            authenticator = new LocationAuthenticator.Builder2()
                    .setLocationManager(getPower())
                    .setConfig(bus())
                    .setSessionProvider(ServiceLocator.getSdkModule())
                    .setTaskRunner(getDisplay())
                    .setDeviceInfo(getAudio())
                    .build();
        }
        return authenticator;
    }

    @Override
    public synchronized Lifecycle getCamera() {
        if (standbyBucketTracker == null) {
            standbyBucketTracker = new StandbyBucketTracker.StandbyBucketTrackerBuilder(context, bus())
                    .setUsageStats(ServiceLocator.getProfileModule())
                    .setClock(clock())
                    .build();
        }
        return standbyBucketTracker;
    }

    @Override
    public synchronized TransactionReporter getSystem() {
        if (povEventTracker == null) {
            povEventTracker = new PovEventTracker.PovTrackerBuilder()
                    .setUserStore(ServiceLocator.getIdentityModule())
                    .setExecutor(bus())
                    .setHttpClient(ServiceLocator.getDeviceModule())
                    .setPreferences(settings())
                    .setConfigProvider(clock())
                    .setDeviceInfo(ServiceLocator.getSdkModule())
                    .setScheduler(getDisplay())
                    .build();
        }
        return povEventTracker;
    }

    @Override
    public synchronized RequestCallback2 getTimeZone() {
        if (deviceInfoCollector == null) {
            deviceInfoCollector = new DeviceInfoCollector4.Builder2()
                    .setContext(context)
                    .setWifiProvider(getPower())
                    .setPermissionChecker(getLocale())
                    .setBatteryProvider(checksumRecorder())
                    .setTelephonyProvider(ServiceLocator.getHttpModule())
                    .setConfigProvider(ServiceLocator.getIdentityModule())
                    .setCellProvider(absentModule(Provider.class))
                    .setScheduler(ServiceLocator.getUpdateModule())
                    .setBluetoothProvider(absentModule(ResultSupplier.class))
                    .setSignalSource(getNetwork())
                    .setEventBus(bus())
                    .setLocationProvider(new DeviceInfoCollector2(context, new BackupStore(context)))
                    .setSettings(settings())
                    .setClock(clock())
                    .setRuntimeHelper(logger())
                    .setSensorProvider(getIdentity())
                    .setAppListProvider(ServiceLocator.getSdkModule())
                    .setAdvertisingProvider(getTelephony())
                    .build();
        }
        return deviceInfoCollector;
    }

    @Override
    public synchronized ResultListener3 getUsage() {
        if (eventTracker == null) {
            eventTracker = new EventTracker.Builder()
                    .setSender(bus())
                    .setClock(settings())
                    .setStorage(getDisplay())
                    .build();
        }
        return eventTracker;
    }

    @Override
    public synchronized CompletionCallback2 getDeviceInfo() {
        if (geofenceSyncTask == null) {
            geofenceSyncTask = new GeofenceSyncTask.Builder2()
                    .setLocationSource(new AttestationCertificates(context, ServiceLocator.getCryptoModule()))
                    .setRequestFactory(new EventProcessor(ServiceLocator.getSdkModule(), clock()))
                    .setTimestampStore(new AppAttestationStore(context))
                    .setScheduler(bus())
                    .setDispatcher(ServiceLocator.getDeviceModule())
                    .setConfig(settings())
                    .setClock(clock())
                    .build();
        }
        return geofenceSyncTask;
    }

    @Override
    public synchronized DataSource3 getWifi() {
        if (serviceContainer == null) {
            serviceContainer = new ServiceContainer.Builder2().withContext(context).build();
        }
        return serviceContainer;
    }
}
