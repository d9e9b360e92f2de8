package com.alvotia.core;

import android.content.Context;

import com.alvotia.AlvotiaOptions;

/**
 * The common SDK's components, registered with {@link ServiceLocator} by the main component.
 * Each component is made on first use and kept; the ones it depends on are taken from the other
 * getters, so the whole graph shares one event bus, one settings store, one clock and one error
 * logger.
 */
public class SdkInstance implements DeviceComponents {
    private static final String TAG = Logger.tagFor(SdkInstance.class);
    private static final String ABSENT_MODULE = "This module is not part of this build.";

    private final Context context;
    private final AlvotiaOptions options;
    private final ServiceContainer serviceContainer;

    private ThreadedEventDispatcher eventBus;
    private NetworkClock clock;
    private JsonSettingsStore settings;
    private PermissionChecker3 permissionChecker;
    private ConsentManager consentManager;
    private RequestParamsFactory requestParams;
    private RequestSigner requestSigner;
    private ConnectivityCheck connectivityCheck;
    private JobDispatcher jobDispatcher;
    private CacheManager cacheManager;
    private ErrorReporter errorReporter;
    private ServiceClient serviceClient;
    private PreferenceStore preferenceStore;
    private IdentityStore identityStore;
    private ProcessExitInfoCollector exitInfoCollector;
    private CrashReporter2 crashReporter;
    private UserSessionTracker sessionManager;
    private ListenerRegistry listenerRegistry;
    private InstallSourceProvider installSourceProvider;
    private UsageStatsSource usageStatsSource;
    private RequirementsDiagnostics diagnostics;
    private PayloadUploader payloadUploader;
    private ConsentListener consentListener;
    private StateTracker stateTracker;
    private DrmIdProvider drmIdProvider;
    private EventReporter eventReporter;
    private DailyReporter dailyReporter;
    private RemoteConfigManager remoteConfig;
    private ActionCallback2 permissionModule;
    private BasicLifecycle trackingModule;

    public SdkInstance(Context context, AlvotiaOptions options, ServiceContainer serviceContainer) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
        this.serviceContainer = serviceContainer;
    }

    private String appId() {
        return options != null ? options.getAppId() : null;
    }

    /**
     * A periodic request of the given shape, run on the bus under the given component.
     */
    private SyncScheduler scheduler(SignalSnapshot request, SdkModule module) {
        return new SyncScheduler.ControllerBuilder()
                .withContext(context)
                .withStateStore(new SettingsStore(context, request.getDeviceId()))
                .withExecutor(getEventBus())
                .withSessionId(request.getSessionId())
                .withAppId(String.valueOf(appId()))
                .withSchedule(module)
                .withJobScheduler(getNetworkInfo())
                .withClock(getClock())
                .withConfig(request)
                .withScheduler(new RecordFactory())
                .withTimerFactory(new WrapperFactory())
                .withEnvironment(getRunner())
                .build();
    }

    @Override
    public synchronized EventBus3 getEventBus() {
        if (eventBus == null) {
            eventBus = new ThreadedEventDispatcher(context);
        }
        return eventBus;
    }

    @Override
    public EventBus3 getRequestQueue() {
        return getEventBus();
    }

    @Override
    public synchronized Clock getClock() {
        if (clock == null) {
            clock = new NetworkClock(context);
        }
        return clock;
    }

    @Override
    public synchronized SettingsProvider getSettings() {
        if (settings == null) {
            settings = new JsonSettingsStore(new RemoteConfigStore().load());
        }
        return settings;
    }

    @Override
    public synchronized DeviceStateChecker getRunner() {
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker3(context, getEventBus());
        }
        return permissionChecker;
    }

    @Override
    public synchronized ConsentManager2 getAccessibility() {
        if (consentManager == null) {
            AccountInfo account = AccountInfo.getInstance(context);
            consentManager = new ConsentManager.ConsentManagerBuilder()
                    .withEventBus(getEventBus())
                    .withStore(getSettings())
                    .withStorage(account)
                    .withConsent(account.getDetailedConsent())
                    .withEnabled(account.isVisitsEnabled())
                    .withDenied(account.isOptedOut())
                    .build();
        }
        return consentManager;
    }

    @Override
    public synchronized DeviceInfoSource getDevice() {
        if (requestParams == null) {
            requestParams = new RequestParamsFactory.RequestParamsBuilder()
                    .setContext(context)
                    .setPermissionChecker(getAccessibility())
                    .setPermissionFilter(getRunner())
                    .setPackageInfoProvider(serviceContainer.getAccountProvider())
                    .setSessionProvider(serviceContainer.getFirstProvider())
                    .setIdentityProvider(getClock())
                    .setClientId(appId())
                    .build();
        }
        return requestParams;
    }

    @Override
    public synchronized RequestInterceptor getWifiInfo() {
        if (requestSigner == null) {
            requestSigner = new RequestSigner(getClock(), getDevice());
        }
        return requestSigner;
    }

    @Override
    public synchronized ThrowingAction getSensorManager() {
        if (connectivityCheck == null) {
            connectivityCheck = new ConnectivityCheck(context, getSettings());
        }
        return connectivityCheck;
    }

    @Override
    public synchronized EventHandler getNetworkInfo() {
        if (jobDispatcher == null) {
            jobDispatcher = new JobDispatcher(context, serviceContainer.getLocationProvider());
        }
        return jobDispatcher;
    }

    @Override
    public synchronized SessionStateMachine getFeatureFlags() {
        if (cacheManager == null) {
            cacheManager = new CacheManager.CacheManagerBuilder()
                    .setBus(getEventBus())
                    .setSettings(getSettings())
                    .build();
        }
        return cacheManager;
    }

    @Override
    public synchronized SdkErrorLogger getAppState() {
        if (errorReporter == null) {
            CacheConfig cacheConfig = getFeatureFlags().previousState();
            errorReporter = new ErrorReporter.Builder2()
                    .setContext(context)
                    .setSdkKey(appId())
                    .setConfig(getAccessibility())
                    .setEventBus(getEventBus())
                    .setStorage(serviceContainer.getAccountProvider())
                    .setSensorSource(scheduler(UploadRequests.errorNotifierRequest(cacheConfig), CommonComponents.ERROR_UPLOAD))
                    .setConfigProvider(getSensorManager())
                    .setAppInfoProvider(cacheConfig)
                    .setDeviceInfo(getClock())
                    .setNetworkClient(RequestConfigs.buildSecondaryConfig())
                    .build();
        }
        return errorReporter;
    }

    @Override
    public synchronized GeocoderApi getAppInfo() {
        if (serviceClient == null) {
            serviceClient = new ServiceClient.Builder2()
                    .setExecutor(getSensorManager())
                    .setQueue(getEventBus())
                    .setLogger(getAppState())
                    .setInterceptor(getWifiInfo())
                    .setSettings(getDevice())
                    .build();
        }
        return serviceClient;
    }

    @Override
    public synchronized KeyValueStore getCellInfo() {
        if (preferenceStore == null) {
            preferenceStore = new PreferenceStore(new PropertiesStore());
        }
        return preferenceStore;
    }

    @Override
    public synchronized IdentityModule getPackageInfo() {
        if (identityStore == null) {
            identityStore = new IdentityStore(getEventBus(), getCellInfo(), serviceContainer.getLocationProvider());
        }
        return identityStore;
    }

    @Override
    public synchronized MemoryProbe getLogger() {
        if (exitInfoCollector == null) {
            exitInfoCollector = new ProcessExitInfoCollector(context);
        }
        return exitInfoCollector;
    }

    @Override
    public synchronized SimpleCallback getBluetooth() {
        if (crashReporter == null) {
            crashReporter = CrashReporter2.builder()
                    .setContext(context)
                    .setPreferences(getLogger())
                    .setEventDao(getEventBus())
                    .setFeatureFlags(getSettings())
                    .build();
        }
        return crashReporter;
    }

    @Override
    public synchronized CrashReporter getBatteryInfo() {
        if (sessionManager == null) {
            sessionManager = new UserSessionTracker.Builder2()
                    .setContext(context)
                    .setAppStateMonitor(new AppActionTracker())
                    .setSessionStorage(new SessionStore(context))
                    .setEventBus(getEventBus())
                    .setConfig(getSettings())
                    .setClock(getClock())
                    .setScreenTrackingEnabled(options != null && options.isScreenTrackingEnabled())
                    .build();
        }
        return sessionManager;
    }

    @Override
    public synchronized Callback3 getConfig() {
        if (listenerRegistry == null) {
            listenerRegistry = new ListenerRegistry(getEventBus(), new EventProcessor(getDevice(), getClock()));
        }
        return listenerRegistry;
    }

    @Override
    public synchronized InstallSourceSupplier getSession() {
        if (installSourceProvider == null) {
            installSourceProvider = new InstallSourceProvider(context, serviceContainer.getAccountProvider());
        }
        return installSourceProvider;
    }

    @Override
    public synchronized EventSource getSystemInfo() {
        if (usageStatsSource == null) {
            usageStatsSource = new UsageStatsSource(context);
        }
        return usageStatsSource;
    }

    @Override
    public synchronized StateCallback getIdentity() {
        if (diagnostics == null) {
            diagnostics = new RequirementsDiagnostics.Builder2()
                    .setContext(context)
                    .setTableBuilder(new RequirementsTable())
                    .setRequirementProvider(new SignalRequirementsProvider.Builder2()
                            .setContext(context)
                            .setPermissionState(getAccessibility())
                            .setLocationSettings(getRunner())
                            .setCacheSource(getPackageInfo())
                            .setConfigSource(getTelephony())
                            .build())
                    .build();
        }
        return diagnostics;
    }

    @Override
    public DataSource3 getBuild() {
        return serviceContainer;
    }

    @Override
    public synchronized Refreshable getLocationProvider() {
        if (payloadUploader == null) {
            payloadUploader = new PayloadUploader(context, getEventBus());
        }
        return payloadUploader;
    }

    @Override
    public synchronized TaskHandler getTelephony() {
        if (consentListener == null) {
            consentListener = new ConsentListener(getEventBus(), new RequiredEventsStore(context));
        }
        return consentListener;
    }

    @Override
    public synchronized ActionHandler getStore() {
        if (stateTracker == null) {
            stateTracker = new StateTracker.Builder2()
                    .setDataStore(serviceContainer.getLocationProvider())
                    .setEventBus(getEventBus())
                    .setConfig(getSettings())
                    .setClock(getClock())
                    .setStateWriter(getWifiInfo())
                    .build();
        }
        return stateTracker;
    }

    @Override
    public synchronized ResettableToken getDrmIdProvider() {
        if (drmIdProvider == null) {
            drmIdProvider = new DrmIdProvider.Builder2()
                    .getContext(context)
                    .setQueue(getEventBus())
                    .setSettings(getSettings())
                    .setIdProvider(new BitmapImageHash())
                    .build();
        }
        return drmIdProvider;
    }

    @Override
    public synchronized EventDispatcher getAccounts() {
        if (eventReporter == null) {
            SessionStateMachine queues = getFeatureFlags();
            eventReporter = new EventReporter.ReporterBuilder()
                    .setContext(context)
                    .setNetworkMonitor(getAccessibility())
                    .setIdentitySource(serviceContainer.getAccountProvider())
                    .setDataSource(queues)
                    .setConfigProvider(getSensorManager())
                    .setSecondaryUploaderConfig(scheduler(UploadRequests.criticalEventsRequest(queues.currentState()), CommonComponents.EVENTS))
                    .setPrimaryUploaderConfig(scheduler(UploadRequests.eventsRequest(queues.nextState()), CommonComponents.EVENTS))
                    .setEventBus(getEventBus())
                    .setClock(getClock())
                    .setLogger(getAppState())
                    .setSessionTracker(getWifiInfo())
                    .setDeviceInfo(getDevice())
                    .build();
        }
        return eventReporter;
    }

    @Override
    public synchronized ActionListener getCrypto() {
        if (dailyReporter == null) {
            dailyReporter = new DailyReporter.ReporterBuilder()
                    .setDeviceInfo(getDevice())
                    .setExecutor(getEventBus())
                    .setConfigProvider(getClock())
                    .build();
        }
        return dailyReporter;
    }

    @Override
    public synchronized TaskHandle getSecurity() {
        if (remoteConfig == null) {
            RemoteConfigStore store = new RemoteConfigStore();
            CacheEntry stored = store.load();
            remoteConfig = new RemoteConfigManager.Builder2()
                    .setDataSource(store)
                    .setLifecycle(scheduler(RemoteConfigRequests.buildRequest(getSettings()), CommonComponents.REMOTE_CONFIGURATION))
                    .setTaskRunner(getEventBus())
                    .setEventBus(new EventUploader.Builder()
                            .setContext(context)
                            .setStore(getAppInfo())
                            .setLogger(getAppState())
                            .setDelayMillis(stored != null ? stored.getTimestamp() : 0L)
                            .build())
                    .build();
        }
        return remoteConfig;
    }

    /**
     * No implementation of this module is part of the tree: it resolves to the SDK's proxy for an
     * absent module, which does nothing.
     */
    @Override
    public synchronized ActionCallback2 getEvents() {
        if (permissionModule == null) {
            permissionModule = ProxyFactory.createProxy(ActionCallback2.class, ABSENT_MODULE, TAG);
        }
        return permissionModule;
    }

    /**
     * No implementation of this module is part of the tree: it resolves to the SDK's proxy for an
     * absent module, which does nothing.
     */
    @Override
    public synchronized BasicLifecycle getTimeSource() {
        if (trackingModule == null) {
            trackingModule = ProxyFactory.createProxy(BasicLifecycle.class, ABSENT_MODULE, TAG);
        }
        return trackingModule;
    }
}
