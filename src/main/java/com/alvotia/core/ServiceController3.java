package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Coordinates the collector session through a five-state machine (idle, starting, ready, stopping,
 * stopped); public entry points post their work to the dispatcher so state changes run on one
 * queue.
 */
public class ServiceController3 implements Router {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ServiceMarker {
    }

    @VisibleForTesting
    public static final int stateIdle = 0;
    @VisibleForTesting
    public static final int stateStarting = 1;
    @VisibleForTesting
    public static final int stateReady = 2;
    @VisibleForTesting
    public static final int stateStopping = 3;
    @VisibleForTesting
    public static final int stateStopped = 4;
    /**
     * Delay before the start timer fires; a ready controller then emits a NoopTracker event.
     */
    private static final long debounceMillis = TimeUnit.SECONDS.toMillis(30);
    /**
     * Default interval for startNamed: the event is dispatched only when the stored localization
     * timestamp is older than this, or than the idle delay if that is larger.
     */
    private static final long sessionTimeoutMillis = TimeUnit.MINUTES.toMillis(60);
    @VisibleForTesting
    public static final long oneMinuteMillis = TimeUnit.MINUTES.toMillis(1);
    private static final long threeMinutesMillis = TimeUnit.MINUTES.toMillis(3);
    /**
     * Zero, so stopNamed is limited only by the idle delay inside scheduleLocalization.
     */
    private static final long noDelayMillis = TimeUnit.MINUTES.toMillis(0);
    private static final boolean IS_ENABLED = true;
    private static final String logTag = Logger.tagFor(ServiceController3.class);
    private static final String localizationTimestampKey = "localization_timestamp";
    private static final String className = ServiceController3.class.getSimpleName();

    private final DeviceStateSource configProvider;
    private final LocationApi clock;
    private final EventBus3 dispatcher;
    private final Clock storage;
    private final EventSource2 networkModule;
    private final SensorStatusProvider locationModule;
    private final GeoResolver sensorModule;
    private final ConsentManager2 deviceModule;
    private final EventSink telephonyModule;
    private final PredictionStore permissionModule;
    private final ClockProvider wifiModule;
    private final CrashReporter batteryModule;
    private final SettingsProvider settings;
    private final RequestFactory bluetoothModule;
    private final EventDispatcher gpsModule;
    private final DeviceInfoSource sdkInfo;
    private final SdkErrorLogger appInfo;
    private final WorkerThread handler;
    @VisibleForTesting
    public Debouncer idleTimer;
    @VisibleForTesting
    public Debouncer stopTimer;
    @VisibleForTesting
    public SessionManager executor;
    @SuppressWarnings("WeakerAccess")
    @VisibleForTesting
    public final EventRegistration<EmptySignal> connectedListener;
    @SuppressWarnings("WeakerAccess")
    @VisibleForTesting
    public final EventRegistration<NoOpResponse> disconnectedListener;
    @SuppressWarnings("WeakerAccess")
    @VisibleForTesting
    public final EventRegistration<OsSignal> readyListener;
    @SuppressWarnings("WeakerAccess")
    @VisibleForTesting
    public final EventRegistration<NoOpEventListener> resetListener;
    @SuppressWarnings("WeakerAccess")
    @VisibleForTesting
    public final EventRegistration<NoOpComponent> stoppedListener;
    @SuppressWarnings("WeakerAccess")
    @VisibleForTesting
    public final EventRegistration<ConsentRequiredEvent> restartListener;
    @SuppressWarnings("WeakerAccess")
    @VisibleForTesting
    public final EventRegistration<KeyHolder> timestampListener;
    /**
     * Holds one of the state constants; isActive treats stopping and stopped as inactive, and most
     * public entry points do nothing in those states.
     */
    @VisibleForTesting
    public @ServiceMarker
    int state;
    @VisibleForTesting
    public boolean connected;
    /**
     * True between ensureBound and resetState or a disconnect; guards against registering
     * listeners and attaching the recovery strategy twice.
     */
    @VisibleForTesting
    public boolean serviceBound;
    @VisibleForTesting
    public LifecycleListener recoveryStrategy;
    /**
     * Set when a stop arrives while still starting; the ready listener sees it and stops at once
     * instead of arming the idle timer.
     */
    @VisibleForTesting
    public boolean startPending;
    /**
     * Set when a restart is wanted while busy; resetState or the disconnect listener honours it
     * once the controller is idle and unbound.
     */
    @VisibleForTesting
    public boolean restartRequested;
    /**
     * Set when handleReady runs before the ready state is reached; the ready listener replays
     * handleReady on arrival.
     */
    @VisibleForTesting
    public boolean deferredStop;
    /**
     * Callback handed to the session on the next recovery start; cleared on ready unless a restart
     * is still wanted.
     */
    @VisibleForTesting
    public Runnable pendingCallback;

    public static long getIdleDelay(ServiceController3 controller) {
        return controller.getIdleDelay();
    }

    public static void dispatchChangeOf(ServiceController3 controller) {
        controller.dispatchChange();
    }

    public static void stopAllOf(ServiceController3 controller) {
        controller.resetState();
    }

    public static void setRestartOf(ServiceController3 controller, boolean restart) {
        controller.setRestart(restart);
    }

    public static void enterStoppedStateOf(ServiceController3 controller) {
        controller.enterStoppedState();
    }

    public static void setRestartPendingOf(ServiceController3 controller, boolean restart) {
        controller.setRestartPending(restart);
    }

    public static void dispatchEventOf(ServiceController3 controller, String action) {
        controller.dispatchEvent(action);
    }

    public static void scheduleStartFor(ServiceController3 controller) {
        controller.scheduleStart();
    }

    public static void enterIdleOf(ServiceController3 controller) {
        controller.enterIdle();
    }

    public static void scheduleIdleTimeoutOf(ServiceController3 controller) {
        controller.startIdleTimer();
    }

    public static void resetStateOf(ServiceController3 controller) {
        controller.ensureBound();
    }

    public static void handleIntentOf(ServiceController3 controller, String action, Bundle extras) {
        controller.handleIntent(action, extras);
    }

    public static Clock getStorage(ServiceController3 controller) {
        return controller.storage;
    }

    public static void runReadyAction(ServiceController3 controller) {
        controller.handleReady();
    }

    public static void runStopOf(ServiceController3 controller) {
        controller.startRecovery();
    }

    public static boolean isReadyOf(ServiceController3 controller) {
        return controller.isActive();
    }

    public static EventBus3 getDispatcher(ServiceController3 controller) {
        return controller.dispatcher;
    }

    /**
     * Binds if needed and starts the session without a callback; ignored while stopping or
     * stopped.
     */
    @Override
    public void start() {
        this.dispatcher.postToKey(className, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                if (isReadyOf(ServiceController3.this)) {
                    resetStateOf(ServiceController3.this);
                    executor.startWithoutCallback();
                }
            }
        });
    }

    /**
     * Dispatches the action only if the last localization is older than the one-hour default (or
     * the idle delay, whichever is larger).
     */
    @Override
    public void startNamed(String action) {
        this.scheduleLocalization(action, sessionTimeoutMillis);
    }

    @Override
    public void notifyWithExtras(@NonNull String action, Bundle extras) {
        this.dispatcher.postToKey(className, LocationSdkModules.DEFAULT, new IntentDispatchTask(this, action, extras));
    }

    /**
     * Uses no extra delay, so only the idle delay gates the dispatch.
     */
    @Override
    public void stopNamed(String action) {
        scheduleLocalization(action, noDelayMillis);
    }

    @Override
    public void stop() {
        dispatcher.postToKey(className, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                runReadyAction(ServiceController3.this);
            }
        });
    }

    /**
     * With bringIntoForeground the callback is kept for the next recovery start and a restart is
     * requested; otherwise it runs on the session at once, but only while active.
     */
    @Override
    public void runWhen(final boolean bringIntoForeground, @NonNull final Runnable callback) {
        this.dispatcher.postToKey(className, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                if (bringIntoForeground) {
                    pendingCallback = callback;
                    setRestartOf(ServiceController3.this, true);
                } else {
                    if (isReadyOf(ServiceController3.this)) {
                        ServiceController3.resetStateOf(ServiceController3.this);
                        executor.start(callback);
                    }
                }
            }
        });
    }

    /**
     * Publishes the current connected flag from within the session; skipped when inactive.
     */
    private void dispatchChange() {
        if (isActive()) {
            this.executor.start(new Runnable() {
                @Override
                public void run() {
                    getDispatcher(ServiceController3.this).register(new FlagValue(connected));
                }
            });
        }
    }

    /**
     * Binds first so listeners exist before the session runs and emits the Token event.
     */
    private void dispatchEvent(final String key) {
        this.ensureBound();
        this.executor.start(new Runnable() {
            @Override
            public void run() {
                getDispatcher(ServiceController3.this).register(new Token(key));
            }
        });
    }

    /**
     * A stop outside the ready state is remembered in deferredStop and replayed when ready
     * arrives; the shared storage is cleared in both cases.
     */
    private void handleReady() {
        if (state == stateReady) {
            if (this.executor.isRunning()) {
                this.dispatcher.register(new DefaultCallback2());
            }
            this.enterIdle();
        } else {
            this.deferredStop = true;
        }
        ComponentProvider2.getStorage().onStop();
    }

    /**
     * With a running session, a BaseEvent is emitted and reset waits for it; otherwise the state
     * is reset at once.
     */
    private void enterStoppedState() {
        this.state = stateStopped;
        if (this.executor.isRunning()) {
            this.dispatcher.register(new BaseEvent());
        } else {
            this.resetState();
        }
    }

    /**
     * Detach happens before clearing the flags; restart recovery runs only if still unbound
     * afterwards, which holds after a detach only if other code clears serviceBound.
     */
    private void resetState() {
        if (this.serviceBound) {
            this.recoveryStrategy.detach(ContextHolder.getAppContext());
        }

        this.state = stateIdle;
        this.startPending = false;
        this.deferredStop = false;

        if (this.restartRequested && !this.serviceBound) {
            this.startRecovery();
        }
    }

    /**
     * No effect once ready; otherwise the starting state is entered and the start timer armed.
     */
    private void scheduleStart() {
        if (this.state != stateReady) {
            this.state = stateStarting;
            this.startLocationTimer();
        }
    }

    /**
     * Re-arms itself while idle or starting, so the timeout keeps polling until the ready state is
     * reached or the controller stops. Default period 3 minutes.
     */
    private void startIdleTimer() {
        long timeout = this.getLocalizationDelay();

        // Cancel before replacing so only one idle timer is ever pending.
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
        }

        this.idleTimer = new Debouncer(this.handler, new ElapsedTimeTask() {
            @Override
            public void execute() {
                if (state == stateReady) {
                    enterIdle();
                } else if (state == stateIdle || state == stateStarting) {
                    scheduleIdleTimeoutOf(ServiceController3.this);
                }
            }
        });
        idleTimer.schedule(timeout);
    }

    private void startLocationTimer() {
        ElapsedTimeTask task = new ElapsedTimeTask() {
            @Override
            public void execute() {
                // The timer cancels itself once it has fired while active.
                if (isReadyOf(ServiceController3.this)) {
                    dispatcher.register(new NoopTracker());
                    if (stopTimer != null)
                        stopTimer.cancel();
                }
            }
        };

        if (stopTimer != null) {
            stopTimer.cancel();
        }
        stopTimer = new Debouncer(handler, task);
        stopTimer.schedule(debounceMillis);
    }

    /**
     * From ready: cancel both timers and move to stopping, resetting now if no session runs. From
     * starting: only mark the stop as pending for the ready listener.
     */
    private void enterIdle() {
        if (this.state == stateReady) {
            if (this.stopTimer != null) {
                this.stopTimer.cancel();
            }
            if (this.idleTimer != null) {
                this.idleTimer.cancel();
            }
            this.state = stateStopping;
            // A running session is asked to stop via NoOpCollector, and the reset happens when it
            // reports back.
            if (this.executor.isRunning()) {
                this.dispatcher.register(new NoOpCollector());
            } else {
                this.resetState();
            }
        } else if (this.state == stateStarting) {
            this.startPending = true;
        }
    }

    /**
     * Uses the job scheduler variant only when the platform check passes and the setting (default
     * true) allows it.
     */
    @VisibleForTesting
    public LifecycleListener createRecoveryStrategy() {
        return Preconditions.isAvailable() && isJobSchedulerEnabled()
                ? new LocationJobScheduler()
                : new LocationServiceController();
    }

    /**
     * The flag is cleared before binding so a later disconnect does not trigger a second recovery.
     */
    private void startRecovery() {
        restartRequested = false;
        ensureBound();
        this.executor.start(this.pendingCallback);
    }

    @VisibleForTesting
    public void setLocalizationTimestamp(Context appContext, long timestamp) {
        this.getLocationClient(appContext).putLong(ServiceController3.localizationTimestampKey, timestamp).save();
    }

    /**
     * Dispatches the event when the last localization is older than the given interval.
     */
    private void scheduleLocalization(final String key, final long delayInMillis) {
        this.dispatcher.postToKey(className, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                if (isReadyOf(ServiceController3.this)) {
                    long lastTimestamp = getLocalizationTimestamp(ContextHolder.getAppContext());
                    long now = SystemClock.elapsedRealtime();
                    // The larger of the requested delay and the idle delay wins; e.g. stopNamed
                    // (0) with the 1-minute default waits 60000 ms. An invalid stored timestamp
                    // also dispatches.
                    if (TimeUtils.hasElapsed(lastTimestamp, now, Math.max(delayInMillis, getIdleDelay(ServiceController3.this)))
                            || TimeUtils.isInvalidTimestamp(lastTimestamp, now)) {
                        dispatchEventOf(ServiceController3.this, key);
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void handleIntent(@NonNull final String key, final Bundle extras) {
        this.dispatcher.postToKey(className, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                if (isReadyOf(ServiceController3.this)) {
                    // Known service actions drive the state machine; the first store name is
                    // dropped and any other key is forwarded as a NetworkChangeEvent.
                    if (key.equals(AppSettings.ServiceActionNames.secondaryActionKey())) {
                        ServiceController3.scheduleStartFor(ServiceController3.this);
                    } else if (key.equals(AppSettings.ServiceActionNames.primaryActionKey())) {
                        enterIdleOf(ServiceController3.this);
                    } else if (key.equals(AppSettings.ServiceActionNames.tertiaryActionKey())) {
                        runReadyAction(ServiceController3.this);
                    } else if (!key.equals(AppSettings.StoreNames.firstStoreName())) {
                        getDispatcher(ServiceController3.this).register(new NetworkChangeEvent(key, extras));
                    }
                }
            }
        });
    }

    // If the state is not idle, restart when done; otherwise, start immediately.
    private void setRestart(boolean wantsService) {
        // Starting falls through on purpose to record the restart as well as the pending stop.
        switch (this.state) {
            case stateStarting:
                this.startPending = true;
            case stateStopping:
            case stateStopped:
                this.restartRequested = wantsService;
                break;

            case stateReady:
                this.restartRequested = wantsService;
                this.enterIdle();
                break;

            // Falls into default, which only breaks; idle with wantsService false changes nothing.
            case stateIdle:
                if (wantsService)
                    this.startRecovery();

            default:
                break;
        }
    }

    private void setRestartPending(boolean wantsService) {
        setRestart(wantsService);
    }

    /**
     * Sets the shared app context first because the session and detectors are built from it below.
     */
    @VisibleForTesting
    public ServiceController3(ServiceControllerBuilder serviceControllerBuilder) {
        ContextHolder.setAppContext(ServiceControllerBuilder.getContext(serviceControllerBuilder));
        this.configProvider = ServiceControllerBuilder.getConfigProvider(serviceControllerBuilder);
        this.clock = ServiceControllerBuilder.getClock(serviceControllerBuilder);
        this.dispatcher = ServiceControllerBuilder.getDispatcher(serviceControllerBuilder);
        this.storage = ServiceControllerBuilder.getStorage(serviceControllerBuilder);
        this.networkModule = ServiceControllerBuilder.getNetworkModule(serviceControllerBuilder);
        this.locationModule = ServiceControllerBuilder.getLocationModule(serviceControllerBuilder);
        this.sensorModule = ServiceControllerBuilder.getSensorModule(serviceControllerBuilder);
        this.deviceModule = ServiceControllerBuilder.getDeviceModule(serviceControllerBuilder);
        this.telephonyModule = ServiceControllerBuilder.getTelephonyModule(serviceControllerBuilder);
        this.permissionModule = ServiceControllerBuilder.getPermissionModule(serviceControllerBuilder);
        this.wifiModule = ServiceControllerBuilder.getWifiModule(serviceControllerBuilder);
        this.batteryModule = ServiceControllerBuilder.getBatteryModule(serviceControllerBuilder);
        // The handler comes from the dispatcher, so the dispatcher must be set on the builder.
        this.handler = this.dispatcher.getService(ServiceController3.className);
        this.settings = ServiceControllerBuilder.getSettings(serviceControllerBuilder);
        this.bluetoothModule = ServiceControllerBuilder.getBluetoothModule(serviceControllerBuilder);
        this.gpsModule = ServiceControllerBuilder.getLocationModuleField(serviceControllerBuilder);
        this.sdkInfo = ServiceControllerBuilder.getSdkInfo(serviceControllerBuilder);
        this.appInfo = ServiceControllerBuilder.getAppInfo(serviceControllerBuilder);
        this.executor = new SessionManager(ContextHolder.getAppContext(), this.dispatcher, this.createDetectors());
        executor.prepare();
        this.connectedListener = new EventRegistration<>(LocationSdkModules.DEFAULT, className, new Callback2<EmptySignal>() {
            @Override
            public void onResult(EmptySignal data) {
                connected = true;
                ServiceController3.dispatchChangeOf(ServiceController3.this);
            }
        });
        this.disconnectedListener = new EventRegistration<>(LocationSdkModules.DEFAULT, className, new Callback2<NoOpResponse>() {
            @Override
            public void onResult(NoOpResponse data) {
                // Any disconnect unbinds; an active controller stops, an inactive one starts
                // recovery if a restart was requested.
                serviceBound = false;
                connected = false;
                if (state == stateReady || state == stateStarting) {
                    enterIdleOf(ServiceController3.this);
                } else if (restartRequested) {
                    runStopOf(ServiceController3.this);
                }
            }
        });
        this.readyListener = new EventRegistration<>(LocationSdkModules.DEFAULT, className, new Callback2<OsSignal>() {
            @Override
            public void onResult(OsSignal data) {
                // Ready only counts while active; a stop or deferred stop that arrived earlier
                // runs immediately.
                if (isReadyOf(ServiceController3.this)) {
                    state = stateReady;
                    if (startPending) {
                        enterIdleOf(ServiceController3.this);
                    } else if (deferredStop) {
                        runReadyAction(ServiceController3.this);
                    } else {
                        scheduleIdleTimeoutOf(ServiceController3.this);

                        if (!restartRequested)
                            pendingCallback = null;
                    }
                }
            }
        });
        this.resetListener = new EventRegistration<>(LocationSdkModules.DEFAULT, className, new Callback2<NoOpEventListener>() {
            @Override
            public void onResult(NoOpEventListener data) {
                stopAllOf(ServiceController3.this);
            }
        });
        this.stoppedListener = new EventRegistration<>(LocationSdkModules.DEFAULT, className, new Callback2<NoOpComponent>() {
            @Override
            public void onResult(NoOpComponent data) {
                enterStoppedStateOf(ServiceController3.this);
            }
        });
        this.restartListener = new EventRegistration<>(LocationSdkModules.DEFAULT, ServiceController3.className, new Callback2<ConsentRequiredEvent>() {
            @Override
            public void onResult(ConsentRequiredEvent data) {
                setRestartPendingOf(ServiceController3.this, data.isEnabled());
            }
        });
        this.timestampListener = new EventRegistration<>(LocationSdkModules.DEFAULT, ServiceController3.className, new Callback2<KeyHolder>() {
            @Override
            public void onResult(KeyHolder data) {
                setLocalizationTimestamp(ContextHolder.getAppContext(), ServiceController3.getStorage(ServiceController3.this).getLimit());
            }
        });
    }

    @VisibleForTesting
    public long getLocalizationTimestamp(Context appContext) {
        // Reads 0 when no timestamp was stored yet.
        return this.getLocationClient(appContext).getLong(ServiceController3.localizationTimestampKey, 0L);
    }

    /**
     * Registers every listener and attaches recovery exactly once per bind; serviceBound is set
     * last.
     */
    private void ensureBound() {
        if (!this.serviceBound) {
            this.dispatcher.registerListener(EmptySignal.class, this.connectedListener);
            this.dispatcher.registerListener(NoOpResponse.class, this.disconnectedListener);
            this.dispatcher.registerListener(OsSignal.class, this.readyListener);
            this.dispatcher.registerListener(NoOpEventListener.class, this.resetListener);
            this.dispatcher.registerListener(NoOpComponent.class, this.stoppedListener);
            this.dispatcher.registerListener(ConsentRequiredEvent.class, this.restartListener);
            this.dispatcher.registerListener(KeyHolder.class, this.timestampListener);

            this.recoveryStrategy = this.createRecoveryStrategy();
            this.recoveryStrategy.attach(ContextHolder.getAppContext());

            this.serviceBound = true;
        }
    }

    private boolean isActive() {
        return this.state != stateStopping && this.state != stateStopped;
    }

    private boolean isJobSchedulerEnabled() {
        return this.settings.getSetting(StringConstants3.jobSchedulerEnabledKey, true);
    }

    private long getLocalizationDelay() {
        return this.settings.getSetting(StringConstants3.localizationDelayKey, ServiceController3.threeMinutesMillis);
    }

    private long getIdleDelay() {
        return this.settings.getSetting(StringConstants3.idleDelayKey, ServiceController3.oneMinuteMillis);
    }

    /**
     * Builds the session's component list; the listed order is the order passed to SessionManager.
     */
    private List<ComponentBase> createDetectors() {
        List<ComponentBase> detectors;
        Context app = ContextHolder.getAppContext();

        CellInfoCollector cellInfoCollector =
                new CellInfoCollector.CellInfoCollectorBuilder(app, this.dispatcher)
                        .setDeviceIds(this.storage)
                        .setTelephony(this.configProvider)
                        .setPermissionChecker(this.clock)
                        .setCollector(this.networkModule)
                        .setConnectivity(this.locationModule)
                        .setErrorLogger(this.appInfo)
                        .build();

        ComponentBase scanner = new WifiScanner.Builder2(app, this.dispatcher)
                .setConfig(this.settings)
                .setClock(this.storage)
                .setWifiSource(this.configProvider)
                .setConfig(this.settings)
                .build();

        ComponentBase tracker =
                new LocationTracker.Builder2(app, this.dispatcher)
                        .withLocationSource(this.clock)
                        .withSettings(this.settings)
                        .withFilter(this.locationModule)
                        .withClock(this.storage)
                        .withSettings(this.settings)
                        .build();

        ComponentBase trackingSession = new WifiScanSession
                .WifiScanSessionBuilder(app, this.dispatcher)
                .setConfigStore(this.settings)
                .setLocator(this.storage)
                .setDeviceState(this.locationModule)
                .setConfigStore(this.settings)
                .build();

        ComponentBase sensorSessionManager = new SensorSessionManager
                .Builder2(app, this.dispatcher)
                .setSettings(this.settings)
                .setClock(this.storage)
                .build();

        ComponentBase geofenceManager = new GeofenceManager(app, this.dispatcher, this.settings);

        ComponentBase geofenceManager2 = new GeofenceManager2.Builder2(app, this.dispatcher)
                .setFilter(this.locationModule)
                .build();

        ComponentBase networkScanner = new SignalCollector.Builder2(app, this.dispatcher)
                .setNetworkSource(this.settings)
                .setClock(this.storage)
                .setNetworkSource(this.settings)
                .build();

        ComponentBase cacheListener = new CachedStateService.CachedStateServiceBuilder(app, this.dispatcher)
                .setDataSource(this.deviceModule)
                .setProvider(this.sensorModule)
                .build();

        ComponentBase reportGenerator = new SensorCoordinator.CoreBuilder(app, this.dispatcher)
                .withSettings(this.deviceModule)
                .withClock(this.storage)
                .withDelayProvider(this.settings)
                .build();

        ComponentBase sessionManager = new SessionTracker.SessionTrackerBuilder(app, this.dispatcher)
                .setPermissions(this.deviceModule)
                .setClock(this.storage)
                .setStorage(this.permissionModule)
                .setSensors(this.locationModule)
                .setDeviceIds(this.wifiModule)
                .setLifecycle(this.batteryModule)
                .setConfig(this.settings)
                .build();

        SendingStatusStore sendingStatusStore = new SendingStatusStore(app);

        RequirementStateStore requirementStateStore = new RequirementStateStore(sendingStatusStore);

        ComponentBase localizationManager = new LocalizationManager.Builder2(app, this.dispatcher)
                .setConfig(this.deviceModule)
                .setFeatureFlags(this.settings)
                .setProcessor(this.sensorModule)
                .setClock(this.storage)
                .setStorage(this.permissionModule)
                .setDeviceIdProvider(this.wifiModule)
                .setJobScheduler(this.telephonyModule)
                .setLifecycle(this.batteryModule)
                .setEventQueue(requirementStateStore)
                .setRequestFactory(this.bluetoothModule)
                .setNetworkClient(this.gpsModule)
                .setIdentityProvider(this.sdkInfo)
                .build();

        ComponentBase locationEngine = new LocationEngine.LocationEngineBuilder(app, this.dispatcher)
                .setDeviceMonitor(this.deviceModule)
                .setStorage(this.permissionModule)
                .setSettings(this.settings)
                .build();

        ComponentBase activityTransitionManager = new ActivityTransitionManager2.Builder2(app, this.dispatcher)
                .setSettings(this.storage)
                .setActivityChecker(this.deviceModule)
                .setActivityProvider(this.permissionModule)
                .setSensorChecker(this.locationModule)
                .setPreferences(this.settings)
                .build();

        ComponentBase visitsGeofenceSystemListener = new VisitsGeofenceManager.Builder2(app, this.dispatcher)
                .setSessionProvider(this.storage)
                .setConnectivityChecker(this.deviceModule)
                .setLocationSource(this.permissionModule)
                .setPermissionChecker(this.locationModule)
                .setSettings(this.settings)
                .build();

        ComponentBase locationScheduler = new LocationScheduler.SchedulerBuilder(app, this.dispatcher)
                .setJobScheduler(this.telephonyModule)
                .setPowerState(this.deviceModule)
                .setTimeSource(this.storage)
                .setStorage(this.permissionModule)
                .setSensorMonitor(this.locationModule)
                .setConfig(this.settings)
                .build();

        ComponentBase cachedState = cacheListener;

        ComponentBase windowCollector = new TimeWindowCollector.Builder2(app, this.dispatcher)
                .setFeatureToggles(this.deviceModule)
                .setClock(this.storage)
                .setRepository(this.settings)
                .build();

        detectors = Arrays.asList(
                cellInfoCollector,
                scanner,
                tracker,
                trackingSession,
                sensorSessionManager,
                geofenceManager,
                geofenceManager2,
                networkScanner,
                reportGenerator,
                sessionManager,
                localizationManager,
                locationEngine,
                activityTransitionManager,
                visitsGeofenceSystemListener,
                locationScheduler,
                cachedState,
                windowCollector
        );
        return detectors;
    }

    private DatabaseFactory.DatabaseHandle getLocationClient(Context context) {
        DatabaseFactory.DatabaseHandle client;

        // On IllegalArgumentException the same open is attempted once more; a second failure
        // propagates.
        try {
            client = DatabaseFactory.getInstance(context)
                 .open(AppSettings.ReceiverNames.locationBroadcastReceiverClassName());
        } catch (IllegalArgumentException ex) {
            client = DatabaseFactory.getInstance(context)
                 .open(AppSettings.ReceiverNames.locationBroadcastReceiverClassName());
        }

        return client;
    }

    private String describeIntent(@NonNull String key) {
        StringBuilder description = new StringBuilder();
        description.append("New Intent Received. Description: ");

        if (key.equals(AppSettings.ServiceActionNames.secondaryActionKey())) {
            description.append("[Start service]");
        } else if (key.equals(AppSettings.ServiceActionNames.primaryActionKey())) {
            description.append("[Stop service]");
        } else if (key.equals(AppSettings.ServiceActionNames.tertiaryActionKey())) {
            description.append("[Disable service]");
        } else if (key.equals(AppSettings.StoreNames.firstStoreName())) {
            description.append("[Location Recovery]");
        } else {
            description.append("[New custom intent received: ");
            description.append(LocationIntents.describeAction(key));
            description.append("]");
        }

        return description.toString();
    }

    @SuppressWarnings("WeakerAccess")
    public static class ServiceControllerBuilder {

        private Context context;
        private DeviceStateSource configProvider;
        private LocationApi clock;
        private EventBus3 dispatcher;
        private Clock storage;
        private EventSource2 networkModule;
        private SensorStatusProvider locationModule;
        private GeoResolver sensorModule;
        private ConsentManager2 deviceModule;
        private EventSink telephonyModule;
        private PredictionStore permissionModule;
        private ClockProvider wifiModule;
        private CrashReporter batteryModule;
        private SettingsProvider settings;
        private RequestFactory bluetoothModule;
        private EventDispatcher locationModuleField;
        private DeviceInfoSource sdkInfo;
        private SdkErrorLogger appInfo;

        public ServiceControllerBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ServiceControllerBuilder setClock(LocationApi clock) {
            this.clock = clock;
            return this;
        }

        public ServiceControllerBuilder setTelephonyModule(EventSink telephonyModule) {
            this.telephonyModule = telephonyModule;
            return this;
        }

        public ServiceControllerBuilder setDeviceModule(ConsentManager2 deviceModule) {
            this.deviceModule = deviceModule;
            return this;
        }

        public ServiceControllerBuilder setLocationModule(SensorStatusProvider locationModule) {
            this.locationModule = locationModule;
            return this;
        }

        public ServiceControllerBuilder setBluetoothModule(RequestFactory bluetoothModule) {
            this.bluetoothModule = bluetoothModule;
            return this;
        }

        public ServiceControllerBuilder setSensorModule(GeoResolver sensorModule) {
            this.sensorModule = sensorModule;
            return this;
        }

        public ServiceControllerBuilder setBatteryModule(CrashReporter batteryModule) {
            this.batteryModule = batteryModule;
            return this;
        }

        public ServiceControllerBuilder setWifiModule(ClockProvider wifiModule) {
            this.wifiModule = wifiModule;
            return this;
        }

        public ServiceControllerBuilder setDispatcher(EventBus3 dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public ServiceControllerBuilder setLocationModuleField(EventDispatcher locationModuleField) {
            this.locationModuleField = locationModuleField;
            return this;
        }

        public ServiceControllerBuilder setSettings(SettingsProvider settings) {
            this.settings = settings;
            return this;
        }

        public ServiceControllerBuilder setStorage(Clock storage) {
            this.storage = storage;
            return this;
        }

        public ServiceControllerBuilder setAppInfo(SdkErrorLogger appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public ServiceControllerBuilder setConfigProvider(DeviceStateSource configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public ServiceControllerBuilder setSdkInfo(DeviceInfoSource sdkInfo) {
            this.sdkInfo = sdkInfo;
            return this;
        }

        public ServiceControllerBuilder setNetworkModule(EventSource2 networkModule) {
            this.networkModule = networkModule;
            return this;
        }

        public ServiceControllerBuilder setPermissionModule(PredictionStore permissionModule) {
            this.permissionModule = permissionModule;
            return this;
        }

        public static Context getContext(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.context;
        }

        public static GeoResolver getSensorModule(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.sensorModule;
        }

        public static CrashReporter getBatteryModule(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.batteryModule;
        }

        public static EventBus3 getDispatcher(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.dispatcher;
        }

        public static DeviceStateSource getConfigProvider(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.configProvider;
        }

        public static ClockProvider getWifiModule(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.wifiModule;
        }

        public static LocationApi getClock(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.clock;
        }

        public static EventDispatcher getLocationModuleField(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.locationModuleField;
        }

        public static EventSource2 getNetworkModule(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.networkModule;
        }

        public static ConsentManager2 getDeviceModule(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.deviceModule;
        }

        public static EventSink getTelephonyModule(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.telephonyModule;
        }

        public static SensorStatusProvider getLocationModule(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.locationModule;
        }

        public static SdkErrorLogger getAppInfo(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.appInfo;
        }

        public static RequestFactory getBluetoothModule(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.bluetoothModule;
        }

        public static DeviceInfoSource getSdkInfo(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.sdkInfo;
        }

        public static Clock getStorage(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.storage;
        }

        public static SettingsProvider getSettings(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.settings;
        }

        public static PredictionStore getPermissionModule(ServiceControllerBuilder serviceControllerBuilder) {
            return serviceControllerBuilder.permissionModule;
        }

        public ServiceController3 build() {
            return new ServiceController3(this);
        }
    }
}
