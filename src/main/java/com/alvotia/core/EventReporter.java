/*
 * Collects app events, buffers them until a consent configuration arrives or a ten-second timeout
 * passes, then filters them per event key and hands them to one of two batch uploaders. The
 * constructor wires three event-bus callbacks, groups keys by limit and builds both upload
 * pipelines; onCancel then registers those callbacks and starts the uploaders, and onFinish arms
 * the timeout. Incoming payloads go through eventChannel to either pendingEvents or processEvent,
 * which posts work onto the bus and picks the primary or secondary uploader from the current
 * CacheConfig. consent, groupedKeys and the initialized flag are shared between the bus callbacks
 * and the posted tasks.
 */
package com.alvotia.core;

import java.io.Serializable;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class EventReporter implements EventDispatcher, Thread.UncaughtExceptionHandler {
    private final SdkErrorLogger logger;
    private final Clock clock;
    private final RequestInterceptor sessionTracker;
    private final ConsentManager2 networkMonitor;
    private final DeviceInfoSource deviceInfo;
    private final DeviceInfoProvider identitySource;
    private final ServerErrorParser clientInfo;
    private final ErrorCallback executor;
    private final Debouncer scheduler;
    private final Initializer receiver;
    /**
     * Keys of the consent settings grouped by their limit, groups in ascending limit order;
     * rebuilt in place by regroupKeys, and this same list instance is handed to both
     * ClientBuilders.
     */
    private final List<List<String>> groupedKeys;
    // Events received before initialization completes; flushed once it does.
    private final List<ClientPayload> pendingEvents;
    private final EventBus3 eventBus;
    private static final String TAG = Logger.tagFor(EventReporter.class);
    /**
     * Delay after onFinish before buffered events are flushed even if no consent configuration has
     * arrived.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10L);
    /**
     * Used both as the service name and as the posting key for every event-bus call in this class.
     */
    private static final String EMPTY = "";
    @VisibleForTesting
    public EventBuilder payloadBuilder;
    @VisibleForTesting
    public EventRegistration<TokenPair> configChannel;
    @VisibleForTesting
    public PayloadSender sink;
    @VisibleForTesting
    public EventsApiClient primaryQueue;
    @VisibleForTesting
    public EventRegistration<ClientPayload> eventChannel;
    @VisibleForTesting
    public EventsApiClient secondaryQueue;
    @VisibleForTesting
    public BatchUploader primaryUploader;
    @VisibleForTesting
    public BatchUploader secondaryUploader;
    @VisibleForTesting
    public EventRegistration<ConsentRequiredEvent> stateChannel;
    /**
     * Latest consent configuration; may be null, in which case every reader substitutes a newly
     * constructed CacheConfig.
     */
    private CacheConfig consent;
    /**
     * Set once buffered events are flushed, either by the timeout task or by a TokenPair with a
     * non-null key; after that, payloads bypass pendingEvents.
     */
    private boolean initialized;

    /**
     * Collects dependencies for the private constructor; dataSource and eventBus must be set
     * before build because the constructor calls them directly, while sessionTracker may stay
     * null.
     */
    public static class ReporterBuilder {
        private SyncScheduler primaryUploaderConfig;
        private ThrowingAction configProvider;
        private SyncScheduler secondaryUploaderConfig;
        private Context context;
        private ConsentManager2 networkMonitor;
        private DeviceInfoProvider identitySource;
        private EventBus3 eventBus;
        private Clock clock;
        private SdkErrorLogger logger;
        private RequestInterceptor sessionTracker = null;
        private SessionStateMachine dataSource;
        private DeviceInfoSource deviceInfo;

        public ReporterBuilder setSecondaryUploaderConfig(SyncScheduler config) {
            this.secondaryUploaderConfig = config;
            return this;
        }


        public EventReporter build() {
            return new EventReporter(this);
        }

        public ReporterBuilder setContext(@NonNull Context context) {
            this.context = context;
            return this;
        }

        public ReporterBuilder setNetworkMonitor(@NonNull ConsentManager2 networkMonitor) {
            this.networkMonitor = networkMonitor;
            return this;
        }

        public ReporterBuilder setIdentitySource(DeviceInfoProvider identitySource) {
            this.identitySource = identitySource;
            return this;
        }

        public ReporterBuilder setDataSource(SessionStateMachine dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public ReporterBuilder setConfigProvider(ThrowingAction configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public ReporterBuilder setPrimaryUploaderConfig(SyncScheduler config) {
            this.primaryUploaderConfig = config;
            return this;
        }

        public ReporterBuilder setEventBus(@NonNull EventBus3 eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public ReporterBuilder setClock(@NonNull Clock clock) {
            this.clock = clock;
            return this;
        }

        public ReporterBuilder setLogger(@NonNull SdkErrorLogger logger) {
            this.logger = logger;
            return this;
        }

        public ReporterBuilder setSessionTracker(RequestInterceptor sessionTracker) {
            this.sessionTracker = sessionTracker;
            return this;
        }

        public ReporterBuilder setDeviceInfo(@NonNull DeviceInfoSource deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

    }

    /**
     * Collects the keys whose settings report paused, using SyncSettings.defaultPaused for null
     * settings; with no consent it scans a newly constructed CacheConfig, and each call builds a
     * new list.
     */
    @VisibleForTesting
    public List<String> getGrantedKeys() {
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, SyncSettings> entry : (this.consent != null ? this.consent : new CacheConfig()).getSettings().entrySet()) {
            SyncSettings settings = entry.getValue();
            boolean paused = settings != null ? settings.getPaused() : SyncSettings.defaultPaused;
            if (paused) {
                keys.add(entry.getKey());
            }
        }

        return keys;
    }

    /**
     * Exposes the Initializer that turns each HttpRequestOutcome into a PayloadEvent on the bus;
     * the same instance is given to the HTTP client as its interceptor.
     */
    @Override
    public Initializer getQueue() {
        return this.receiver;
    }

    /**
     * Resets the uploaders first, then replays buffered payloads in arrival order; processEvent
     * only posts tasks that capture each payload, so clearing the list after the loop loses
     * nothing.
     */
    private void flushPendingEvents() {
        resetUploaders();
        for (ClientPayload payload : pendingEvents) {
            processEvent(payload);
        }
        pendingEvents.clear();
    }

    /**
     * Each call makes a new listener that wraps every Metrics report in an ObjectWrapper and
     * registers it on the bus; buildComponents makes one per pipeline.
     */
    private EventDatabase.StatsListener createDataListener() {
        return new EventDatabase.StatsListener() {
            @Override
            public void onStats(Metrics event) {
                ObjectWrapper message = new ObjectWrapper(event);
                eventBus.register(message);
            }
        };
    }

    /**
     * Does nothing while the EVENTS component is disabled; otherwise disables both uploaders and
     * then asks only the primary one to send.
     */
    private void resetUploaders() {
        if (CommonComponents.EVENTS.isComponentEnabled()) {
            this.secondaryUploader.disable();
            this.primaryUploader.disable();

            this.primaryUploader.requestSend();
        }
    }

    /**
     * Field order matters: the channels and groupedKeys must exist before setConsent regroups keys
     * and before buildComponents hands groupedKeys and this reporter to the pipelines, and
     * eventBus must be set before the Debouncer asks it for a service.
     */
    private EventReporter(ReporterBuilder builder) {
        this.logger = builder.logger;
        this.clock = builder.clock;
        this.sessionTracker = builder.sessionTracker;
        this.eventBus = builder.eventBus;
        this.networkMonitor = builder.networkMonitor;
        this.deviceInfo = builder.deviceInfo;
        this.identitySource = builder.identitySource;
        this.payloadBuilder = new EventBuilder();
        this.initialized = false;
        // Timeout task armed by onFinish: marks the reporter initialized and flushes the buffer,
        // logging any Throwable instead of letting it propagate.
        this.scheduler = new Debouncer(this.eventBus.getService(EMPTY), new ElapsedTimeTask() {
            @Override
            public void execute() {
                try {
                    initialized = true;
                    flushPendingEvents();
                } catch (Throwable e) {
                   logger.log(TAG, e, CommonComponents.EVENTS);
                }
            }
        });
        this.pendingEvents = new ArrayList<>();
        this.receiver = new Initializer() {
            @Override
            public void initialize(Context context, HttpRequestOutcome record) {
                PayloadEvent event = new PayloadEvent(record);
                eventBus.register(event);
            }
        };
        this.clientInfo = new ServerErrorParser();
        this.executor = new ErrorReporter3(this.logger, CommonComponents.EVENTS, TAG);
        // Before initialization each payload is buffered; afterwards it goes straight to
        // processEvent.
        this.eventChannel = new EventRegistration<>(CommonComponents.EVENTS, EMPTY, new Callback2<ClientPayload>() {
            @Override
            public void onResult(ClientPayload payload) {
                if (initialized) {
                    processEvent(payload);
                } else {
                    pendingEvents.add(payload);
                }
            }
        });
        // When the event reports not enabled, records for paused keys are deleted from both
        // uploaders; in either case the metadata on sink is rebuilt with a fresh timestamp.
        this.stateChannel = new EventRegistration<>(CommonComponents.EVENTS, EMPTY, new Callback2<ConsentRequiredEvent>() {
            @Override
            public void onResult(ConsentRequiredEvent flag) {
                if (!flag.isEnabled()) {
                    pushGrantedKeys();
                }
                sendReport(sink);
            }
        });
        // A configuration with a non-null key ends the wait early: the pending timeout is
        // cancelled and buffered events go out now; a null key leaves them buffered until the
        // timeout fires.
        this.configChannel = new EventRegistration<>(CommonComponents.EVENTS, EMPTY, new Callback2<TokenPair>() {
            @Override
            public void onResult(TokenPair pair) {
                setConsent(pair.getKey());
                if (consent != null && !initialized) {
                    scheduler.cancel();
                    flushPendingEvents();
                    initialized = true;
                }
            }
        });
        this.groupedKeys = new ArrayList<>();
        // currentState is read here and again in buildComponents; setConsent also rebuilds
        // groupedKeys from it.
        setConsent(builder.dataSource.currentState());
        buildComponents(builder);
    }

    /**
     * Must run after construction, since the uploaders and queues it starts are created in
     * buildComponents; registers the three channels for their event types, then starts both
     * uploaders and both device-id subscriptions.
     */
    @Override
    public void onCancel() {
        eventBus.registerListener(ClientPayload.class, eventChannel);
        eventBus.registerListener(ConsentRequiredEvent.class, stateChannel);
        eventBus.registerListener(TokenPair.class, configChannel);

        this.secondaryUploader.start();
        this.primaryUploader.start();

        this.secondaryQueue.subscribeDeviceId();
        this.primaryQueue.subscribeDeviceId();

    }

    /**
     * Ignored while EVENTS is disabled; otherwise posts a task that arms the ten-second flush
     * timeout and, when consent is not required, deletes records for paused keys from both
     * uploaders.
     */
    @Override
    public synchronized void onFinish() {
        if (!CommonComponents.EVENTS.isComponentEnabled()) return;
        eventBus.postToKey(EMPTY, CommonComponents.EVENTS, new Runnable() {
            @Override
            public void run() {
                EventReporter.this.scheduler.schedule(TIMEOUT_MILLIS);
                if (!EventReporter.this.networkMonitor.isConsentRequired()) {
                    pushGrantedKeys();
                }
            }
        });
    }

    /**
     * Fills the sender's metadata from device info, the clock's elapsed time (stored as an ISO
     * date string and as raw milliseconds under STRING_02) and, when available, the package name
     * and version code, which are left out rather than stored as null.
     */
    private void sendReport(PayloadSender sender) {
        DeviceInfo info = this.deviceInfo.getResult();
        long timeMillis = this.clock.getElapsed();
        Map<String, Serializable> arrayList = new HashMap<>();
        arrayList.put(StringConstants10.STRING_06, info.getModel());
        arrayList.put(StringKeys4.reportKey, info.getManufacturer());
        String packageName = null;
        Long versionCode = null;
        PackageInfoSnapshot networkInfo = identitySource.getNetworkInfo();
        if (networkInfo != null) {
            packageName = networkInfo.getPackageName();
            versionCode = networkInfo.getVersionCode();
        }

        arrayList.put(StringConstants10.STRING_01, DateUtils2.formatIso(new Date(timeMillis)));
        arrayList.put(StringConstants10.STRING_10, StringConstants10.STRING_09);
        arrayList.put(StringConstants10.STRING_07, info.getOsVersion());
        arrayList.put(StringKeys4.lookupKey19, info.getAppVersion());
        arrayList.put(StringKeys4.lookupKey05, info.getSdkVersion());
        // The SDK version is stored twice: as returned under lookupKey05 and in String form under
        // lookupKey06.
        arrayList.put(StringKeys4.lookupKey06, String.valueOf(info.getSdkVersion()));
        arrayList.put(StringConstants10.STRING_05, SdkVersion.PLATFORM);
        arrayList.put(StringKeys4.lookupKey04, info.getLocale());
        arrayList.put(StringConstants10.STRING_02, timeMillis);
        arrayList.put(StringConstants10.STRING_03, info.getTimezone());
        MapUtils.putIfNotNull(arrayList, StringConstants10.STRING_11, packageName);
        MapUtils.putIfNotNull(arrayList, StringConstants10.STRING_12, versionCode);
        sender.setMetadata(arrayList);
    }

    /**
     * Drops the payload while EVENTS is disabled; otherwise posts the work to the bus, so it runs
     * later and reads whatever consent holds at that moment.
     */
    @VisibleForTesting
    public void processEvent(final ClientPayload payload) {
        if (!CommonComponents.EVENTS.isComponentEnabled()) return;
        eventBus.postToKey(EMPTY, CommonComponents.EVENTS, new Runnable() {
            @Override
            public void run() {
                String key = payload.getName();
                CacheConfig prefs = consent != null ? consent : new CacheConfig();
                // With retry enabled, keys not active in the configuration are dropped outright.
                if (prefs.isRetryEnabled() && !prefs.isActiveFor(key)) {
                    return;
                } else {
                    boolean important = prefs.isVisibleFor(key);
                    boolean immediate = prefs.isSuppressedFor(key);
                    boolean active = prefs.isEnabledFor(key);
                    // Nothing is uploaded unless consent is required or the key is marked
                    // suppressed; for example, consent not required and isSuppressedFor false
                    // means the payload is silently discarded.
                    if (networkMonitor.isConsentRequired() || immediate) {
                        // Prefers the payload's own timestamp, read under the same key sendReport
                        // writes and cast to Long; when absent, the clock's elapsed time is used.
                        Long timestamp = (Long) payload.getExtras().get(StringConstants10.STRING_02);
                        if (timestamp == null) {
                            timestamp = clock.getElapsed();
                        }
                        // The group index ranks the key by limit; a key in no group gets
                        // Integer.MAX_VALUE.
                        EventRecord event = payloadBuilder.buildEventWithCount(timestamp, payload.getExtras(), key, findGroupIndex(key));
                        // Keys enabled in the configuration go to the primary uploader with a
                        // callback; the rest go to the secondary uploader with no callback.
                        BatchUploader sync = active ? primaryUploader : secondaryUploader;
                        // For urgent payloads only, logs the tracking id on failure and the source
                        // on completion, each skipped when null.
                        SyncCallback callback = active ? new SyncCallback() {

                            @Override
                            public void onResult(AlvotiaException e) {
                                if (payload.isUrgent()) {
                                    if (payload.getTrackingId() != null) {
                                        AlvotiaLog.logWarning(payload.getTrackingId());
                                    }
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (payload.isUrgent()) {
                                    if (payload.getSource() != null) {
                                        AlvotiaLog.logInfo(payload.getSource());
                                    }
                                }
                            }
                        } : null;
                        uploadPayload(sync, event, important, immediate, callback);
                    }
                }
            }
        });
    }

    /**
     * Skips buffering, consent filtering and the EVENTS component check: posts under the SDK
     * component key, builds the event with count 1 at the current elapsed time and uploads it
     * straight to the primary uploader; any Throwable goes to the listener if present, and is
     * logged only when AlvotiaException.isReportable accepts it.
     */
    @Override
    public void onEvent(final ClientPayload payload, final UploadOptions settings,
                        final UploadListener listener) {
        eventBus.postToKey(EMPTY, CommonComponents.SDK, new Runnable() {
            @Override
            public void run() {
                try {
                    EventRecord event = payloadBuilder.buildEventWithCount(clock.getElapsed(),
                            payload.getExtras(), payload.getName(), 1);
                    primaryUploader.upload(event, settings);
                } catch (Throwable e) {
                    if (listener != null) {
                        listener.onResult(new AlvotiaException(e));
                    }

                    if (AlvotiaException.isReportable(e)) {
                        logger.log(TAG, e, CommonComponents.EVENTS);
                    }
                }
            }
        });
    }

    /**
     * Adapts the listener into a SyncCallback, mapping onResult to onResult and onComplete to
     * onReady, with the enabled flag set; the listener is also passed on so a failure while
     * building or uploading reaches it directly.
     */
    @Override
    public void onEventSimple(ClientPayload payload, final UploadListener listener) {
        onEvent(payload, new UploadOptions.Builder2().setEnabled(true).setConfig(new SyncCallback() {
            @Override
            public void onResult(AlvotiaException e) {
                if (listener != null) {
                    listener.onResult(e);
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onReady();
                }
            }
        }).build(), listener);
    }

    /**
     * Important events are uploaded at once and others enqueued; the immediate flag becomes the
     * options' enabled setting, and active is always set.
     */
    private void uploadPayload(BatchUploader sync, EventRecord event, boolean important, boolean immediate, SyncCallback callback) {
        UploadOptions settings = new UploadOptions.Builder2().setEnabled(immediate).setActive(true).setConfig(callback).build();
        if (important) {
            sync.upload(event, settings);
        } else {
            sync.enqueue(event, settings);
        }
    }

    /**
     * Every consent change must go through here so groupedKeys stays in step with the current
     * settings.
     */
    private void setConsent(CacheConfig preferences) {
        this.consent = preferences;
        regroupKeys();
    }

    /**
     * Builds two pipelines sharing one HTTP client and one encoder: the secondary uses the
     * tertiary request config with dataSource.currentState, the primary uses the primary config
     * with dataSource.nextState.
     */
    private void buildComponents(ReporterBuilder builder) {
        DeviceSnapshot2 config = RequestConfigs.buildTertiaryConfig();
        CacheConfig prefs = builder.dataSource.currentState();
        CacheWorker options = new ClientBuilder().setContext(builder.context).setOptions(prefs).setHandlerFactory(config).setUncaughtHandler(this).setLists(this.groupedKeys).setStatsListener(this.createDataListener()).setDebugFlag(true).build();
        HttpRequester client = new HttpRequester.Builder().setContext(builder.context).setQueue(this.clientInfo).setLogger(this.sessionTracker).setSession(this.executor).setInterceptor(this.receiver).setExecutor(builder.configProvider).build();
        // Policy code sent with the report, picked from the current configuration flags.
        int policyCode;
        // Verbose wins over debug mode: with both set the code is 102, debug alone gives 101,
        // neither gives 100.
        if (prefs.isVerbose()) {
            policyCode = 102;
        } else if (prefs.isDebugMode()) {
            policyCode = 101;
        } else policyCode = 100;

        sink = new EventBatchEncoder(policyCode);
        // Metadata is filled before either queue receives sink as its payload builder.
        sendReport(sink);

        this.secondaryQueue = new EventsApiClient.Builder2().setContext(builder.context).setConsentChecker(prefs).setPayloadBuilder(sink).setTransport(client).setExceptionHandler(this).setIdentity(config).setEventBus(eventBus).build();

        this.secondaryUploader = new BatchUploader.Builder2()
                .withContext(builder.context).withMonitor(builder.secondaryUploaderConfig).withConfig(prefs)
                .withUploader(this.secondaryQueue).withDataStore(options)
                .withDatabase(this.eventBus)
                .build();

        // Reassigning config and prefs switches the remaining builders to the primary settings.
        config = RequestConfigs.buildPrimaryConfig();
        prefs = builder.dataSource.nextState();

        options = new ClientBuilder().setContext(builder.context).setOptions(prefs).setHandlerFactory(config).setUncaughtHandler(this).setLists(this.groupedKeys).setStatsListener(this.createDataListener()).setDebugFlag(true).build();

        this.primaryQueue = new EventsApiClient.Builder2().setContext(builder.context).setConsentChecker(prefs).setPayloadBuilder(sink).setTransport(client).setExceptionHandler(this).setIdentity(config).setEventBus(eventBus).build();

        this.primaryUploader = new BatchUploader.Builder2()
                .withContext(builder.context).withMonitor(builder.primaryUploaderConfig).withConfig(prefs)
                .withUploader(this.primaryQueue).withDataStore(options)
                .withDatabase(this.eventBus)
                .build();
    }

    /**
     * Deletes from both uploaders the records of keys whose settings are paused; the key list is
     * computed separately for each uploader.
     */
    private void pushGrantedKeys() {
        secondaryUploader.deleteRecords(getGrantedKeys());
        primaryUploader.deleteRecords(getGrantedKeys());
    }

    /**
     * Buckets keys by limit in a TreeMap so groups come out in ascending limit order, null
     * settings using SyncSettings.defaultLimit; for limits a=5, b=1, c=5 the result is [[b], [a,
     * c]], a and c in map iteration order. The shared list is cleared and refilled rather than
     * replaced.
     */
    private void regroupKeys() {
        TreeMap<Integer, List<String>> groups = new TreeMap<>();
        for (Map.Entry<String, SyncSettings> entry : (consent != null ? consent : new CacheConfig()).getSettings().entrySet()) {
            SyncSettings settings = entry.getValue();
            int priority = settings != null ? settings.getLimit() : SyncSettings.defaultLimit;

            if (!groups.containsKey(priority)) {
                groups.put(priority, new ArrayList<String>());
            }

            List<String> keys = groups.get(priority);
            if (keys != null) {
                keys.add(entry.getKey());
            }
        }
        groupedKeys.clear();
        groupedKeys.addAll(groups.values());
    }

    /**
     * Returns the position of the first group holding the key, which is its rank by limit; in the
     * example above, a gives 1.
     */
    private int findGroupIndex(String key) {
        for (int i = 0; i < groupedKeys.size(); i++) {
            if (groupedKeys.get(i).contains(key)) {
                return i;
            }
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Set as the uncaught-exception handler for both ClientBuilder data stores and as the
     * exception handler of both queues; it only logs under EVENTS.
     */
    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable e) {
        logger.log(TAG, e, CommonComponents.EVENTS);
    }

}
