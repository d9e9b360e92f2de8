package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * LocalizationManager is responsible for handling localization requests, storing the resulting records, and then
 * uploading them
 */
@SuppressWarnings("UnusedDeclaration")
public class LocalizationManager extends ComponentBase {

    // Default TTL between ping events (8 hours)
    @VisibleForTesting
    public static final long CACHE_TTL_MILLIS = TimeUnit.HOURS.toMillis(8);
    private static final String TAG = Logger.tagFor(LocalizationManager.class);
    // Default number of records we'll store in memory
    @VisibleForTesting
    public static int DEFAULT_CAPACITY = 10;

    // Default feature flag. Remote configs can change it.
    @VisibleForTesting
    @SuppressWarnings("FieldCanBeLocal")
    public static boolean uploadEnabledDefault = true;

    /**
     * Rounds to -89 at class load; used as the default radius threshold for the geo filter when
     * the setting is absent.
     */
    @VisibleForTesting
    public static final int DEFAULT_ACCURACY_THRESHOLD = (int) Math.round(-89.39946);

    // Timeout for localization requests and flush timers
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(30);
    /**
     * Declared but not read by any code in this class.
     */
    @VisibleForTesting
    @SuppressWarnings("WeakerAccess")
    public static final int MAX_RETRIES = 3;
    @VisibleForTesting
    @SuppressWarnings("WeakerAccess")
    public static final int MAX_JOB_ATTEMPTS = 5;
    private static final boolean USE_JOB_SCHEDULER = true;
    /**
     * One minute; a record is stale only when its timestamp falls outside both this window and the
     * default window, and ready records keep a duration only up to this value.
     */
    @VisibleForTesting
    public static final long MAX_AGE_MILLIS = TimeUnit.MINUTES.toMillis(1);
    private static final boolean USE_STORAGE = true;
    private static final boolean ACTIVE_BY_DEFAULT = true;
    @VisibleForTesting
    public static final boolean ENABLED_BY_DEFAULT = true;
    @VisibleForTesting
    public static final boolean ENABLE_PING = true;
    private static final double RADIUS_METERS = 15.0;
    private static final double WEAK_SIGNAL_DBM = -60.0;

    private final DeviceInfoSource identityProvider;
    private final ConsentManager2 config;
    private final EventSink jobScheduler;
    private final GeoResolver processor;
    private final CrashReporter lifecycle;
    private final ClockProvider deviceIdProvider;
    private final Clock clock;
    private final EventDispatcher networkClient;
    private final RequestFactory requestFactory;
    private final SettingsProvider featureFlags;
    private final PredictionStore storage;
    @VisibleForTesting
    public Debouncer retryTimer;
    @VisibleForTesting
    public ScanBucketCache.EvictionListener bufLis;
    // Buffers for current records
    @VisibleForTesting
    public ScanBucketCache buffer;
    // Subscriber for network events
    @VisibleForTesting
    public ScopedEventBus<NetworkChangeEvent> connSub;
    // Status queue
    @VisibleForTesting
    public RequirementStateStore eventQueue;
    @VisibleForTesting
    public boolean started;
    // Subscriber for activity signals
    @VisibleForTesting
    public ScopedEventBus<CacheEntry> locSub;
    // Subscriber for token events
    @VisibleForTesting
    public ScopedEventBus<Token> resultSub;
    // Subscriber for global start/stop events
    @VisibleForTesting
    public ScopedEventBus<BooleanFlag> stateSub;
    // State of the current localization request
    @VisibleForTesting
    public ToggleState runningState;
    // Whether a high priority upload is in flight
    @VisibleForTesting
    public boolean sending;
    // Whether a low priority upload is in flight
    @VisibleForTesting
    public boolean pending;
    // Subscriber for config changes
    @VisibleForTesting
    public ScopedEventBus<TimedSample> configSub;
    // Subscriber for token changes
    @VisibleForTesting
    public ScopedEventBus<RiskLevel> tokenSub;
    // Storage for tokens from the config subscriber
    @VisibleForTesting
    public ProbeRecord info;
    // Subscriber for state updates that may start the manager
    @VisibleForTesting
    public ScopedEventBus<BoolHolder> locationSub;
    /**
     * Rebuilt from the latest flags in initState and set to null on pause, so applyGeoFilter must
     * only run while the manager is started with the geo filter enabled.
     */
    private RecordFilter geoFilter;

    @SuppressWarnings("ConstantConditions")
    private LocalizationManager(Builder2 builder) {
        super(builder.options);
        ContextHolder.setAppContext(builder.context);

        processor = builder.processor;
        clock = builder.clock;

        config = builder.config;
        storage = builder.storage;
        deviceIdProvider = builder.deviceIdProvider;
        jobScheduler = builder.jobScheduler;
        lifecycle = builder.lifecycle;
        eventQueue = builder.eventQueue;
        requestFactory = builder.requestFactory;
        networkClient = builder.networkClient;
        featureFlags = builder.featureFlags;
        identityProvider = builder.identityProvider;

        // The capacity is read from the settings once here; initState replaces this buffer with
        // the stored cache or a new one sized by the current setting.
        buffer = new ScanBucketCache(getStoreCapacity());

        // Complete records handed to this listener are dispatched as events
        bufLis = new ScanBucketCache.EvictionListener() {
            @Override
            public void onEvicted(CacheEntry record) {
                // Only records with a source holding a signal or location are dispatched;
                // incomplete ones are dropped silently.
                if (LocalizationManager.this.isCompleteRecord(record)) {
                    LocalizationManager.this.dispatch(new KeyHolder(record));
                }
            }
        };

        locSub = new ScopedEventBus<CacheEntry>(new WeakEventForwarder<CacheEntry>(this) {
            @Override
            public void handleEvent(CacheEntry event) {
                LocalizationManager.this.handleRecord(event);
            }
        });
        resultSub = new ScopedEventBus<Token>(new WeakEventForwarder<Token>(this) {
            @Override
            public void handleEvent(Token event) {
                LocalizationManager.this.recordEvent(event.getValue());
            }
        });
        stateSub = new ScopedEventBus<BooleanFlag>(new WeakEventForwarder<BooleanFlag>(this) {
            @Override
            public void handleEvent(BooleanFlag event) {
                LocalizationManager.this.handleStateChange(event);
            }
        });
        configSub = new ScopedEventBus<TimedSample>(new WeakEventForwarder<TimedSample>(this) {
            @Override
            public void handleEvent(TimedSample event) {
                LocalizationManager.this.applyConfigUpdate(event);
            }
        });
        tokenSub = new ScopedEventBus<RiskLevel>(new WeakEventForwarder<RiskLevel>(this) {
            @Override
            public void handleEvent(RiskLevel event) {
                LocalizationManager.this.applyTokenUpdate(event);
            }
        });
        // One collector handles both outcomes of a localization request: an error or timeout ends
        // it, while a payload promotes the pending records.
        runningState = new ToggleState(new ScopedEventBus<PayloadHolder>(new WeakEventForwarder<PayloadHolder>(this) {
            @Override
            public void handleEvent(SystemError event) {
                LocalizationManager.this.handleLocationEvent(event);
            }

            @Override
            public void handleEvent(PayloadHolder event) {
                LocalizationManager.this.handleDepartureEvent(event);
            }
        }));

        locationSub = new ScopedEventBus<BoolHolder>(new WeakEventForwarder<BoolHolder>(this) {
            @Override
            public void handleEvent(BoolHolder event) {
                // If we were enabled, but not started, we should start now
                if (!started && config.isConsentRequired() && event.getValue()) {
                    initState();
                    resetPending();
                    start();
                }
            }
        });

        connSub = new ScopedEventBus<NetworkChangeEvent>(new WeakEventForwarder<NetworkChangeEvent>(this) {
            @Override
            public void handleEvent(NetworkChangeEvent event) {
                // Only the event whose name equals this store name triggers a flush; other network
                // events are ignored.
                if (AppSettings.StoreNames.fourthStoreName().equals(event.getEventName())) {
                    // Flush unless both uploads are already in flight
                    if (!sending || !pending) {
                        LocalizationManager.this.flushQueues();
                    }
                }
            }
        });

        geoFilter = new RecordFilter(getRadiusThreshold(), getBatchLimit());
    }

    // Resolves the addresses of the localized records and then processes the ready queue.
    private void sendPendingBatch() {
        // copy is necessary to avoid concurrent modification
        try {
            // Bucket numbers used throughout: 1 pending, 2 localized, 3 ready, 4 completed.
            ArrayList<CacheEntry> pending;
            pending = new ArrayList<CacheEntry>(buffer.getBucket(2));
            for (CacheEntry record : pending) {
                if (!record.hasSource()) continue;
                Verdict sig = record.getSource().getSignal();

                if (sig == null) continue;
                // A null signal result here throws, which lands in the catch and moves every
                // localized record to ready.
                AddressInfo resolved = processor.resolveCoordinates(sig.getLocation().getLatitude(), sig.getLocation().getLongitude());
                buffer.updateLocalization(record, resolved);
            }
        } catch (Throwable t) {
            // On failure, move everything to the ready bucket
            buffer.moveBucket(2, 3);
        } finally {
            // Runs on success and failure, so the buffer is always persisted and the ready bucket
            // processed.
            storage.saveBatch(buffer);
            processQueue();
        }
    }

    /**
     * Returns a copy with the matching scan results removed; the input record is returned
     * unchanged when filtering is off or it has no source.
     */
    private CacheEntry applyGeoFilter(CacheEntry record) {
        if (!isGeoFilterEnabled() || record.getSource() == null) {
            return record;
        }

        DeviceSession source = record.getSource();
        WifiScanResults locData = source.getLocation();

        // Filter the scan results of the location data, if there is any
        if(locData != null){
            Collection<ScanResultInfo> filteredResults = geoFilter.withoutMatches(locData.getResults());
            locData = locData.toBuilder().setResults(filteredResults).build();
            source = source.toBuilder().setLocation(locData).build();
        }

        return record.toBuilder().source(source).build();
    }

    // Moves an accepted record directly from localized to final
    private void finalizeRecord(CacheEntry record) {
        // The unfiltered record is used for the bucket move and queue key, the filtered copy for
        // the uploads.
        CacheEntry filtered = new CacheEntry(applyGeoFilter(record));
        buffer.moveEntry(record, 3, 4);
        storage.saveBatch(buffer);
        eventQueue.add(EntryKey.from(record));

        // The direct submit depends on the upload flag, while the network upload below always
        // runs.
        if (isUploadEnabled()) {
            submitRecord(filtered);
        }
        uploadRecord(filtered);
    }

    // Removes a record from the known collections
    private void removeStoredRecord(CacheEntry record) {
        EntryKey storeName = EntryKey.from(record);
        // The record leaves the buffer only after both upload paths have reported, which is when
        // the queue reports the entry as expired.
        if (eventQueue.isExpired(storeName)) {
            eventQueue.remove(storeName);
            markCompleted(record);
        }
    }

    // Reinserts a record into the buffer under the completed bucket
    private void markCompleted(CacheEntry record) {
        buffer.reinsert(4, record);
        storage.saveBatch(buffer);
    }

    private void submitRecord(CacheEntry record) {
        processor.submitBatch(record, new SendCallback(this, record));
    }

    private void uploadRecord(CacheEntry record) {
        ClientPayload payload;
        // With job batching the secondary call is built, otherwise the plain call.
        if (usesJobBatching()) {
            payload = requestFactory.buildSecondaryCall(record);
        } else {
            payload = requestFactory.buildCall(record);
        }
        networkClient.onEventSimple(payload, new RecordUploadCallback(this, record));
    }


    // Merges our in-memory tags with the record provided
    private SignalRecord attachSessionConfig(@NonNull SignalRecord data) {
        if (info != null) {
            return data.toBuilder().identity(info).build();
        } else {
            return data;
        }
    }

    /**
     * Splits the records into expired and current sets and submits them together.
     *
     * @param existing Records to submit
     */
    private void uploadHighPriority(List<CacheEntry> existing) {
        // Build the request
        ObjectSetPair payload = splitByAge(existing);
        // Cleared only by the batch callback tasks; while set, flushQueues will not start another
        // high priority upload.
        sending = true;
        processor.submitRequest(payload, new BatchCallback(this, payload, existing));
    }

    private void uploadLowPriority(List<CacheEntry> pending) {
        if (usesJobBatching()) {
            // Move all messages into queued status
            eventQueue.updateAll(pending, 3, 1);
            drainQueue();
        } else {
            // Build the request
            ObjectSetPair payload = splitByAge(pending);
            ClientPayload json = requestFactory.buildRequest(payload);
            // Cleared only by the list callback tasks; while set, flushQueues will not start
            // another low priority upload.
            this.pending = true;
            // Send the request
            networkClient.onEventSimple(json, new ListCallback(this, payload, pending));
        }
    }

    // Obtains the records currently present in a particular queue
    private List<CacheEntry> takeRecords(int status) {
        // Returns only records still held in the buffer; queue entries whose record was evicted
        // are left out.
        List<EntryKey> currentEntries = eventQueue.getItemsByStatus(status);
        return buffer.getCachedMatching(currentEntries);
    }

    // Checks whether a record is complete
    private boolean isCompleteRecord(CacheEntry record) {
        return record.hasSource() && record.getSource().hasSignalOrLocation();
    }

    // Handles the end of a localization request: pending records move to the localized
    // or the ready bucket depending on whether they got a signal
    private void handleLocationEvent(SystemError event) {
        // Cancel any previous timeouts
        if (retryTimer != null) {
            retryTimer.cancel();
        }

        // Clearing pending lets the next record start a new localization request.
        runningState.setPending(false);
        runningState.setCachedValue(false);

        List<CacheEntry> copy = buffer.getBucket(1);
        // Nothing was waiting, so there is nothing to move or process.
        if (copy.isEmpty()) {
            return;
        }

        ArrayList<CacheEntry> toRetryQueue = new ArrayList<CacheEntry>();
        ArrayList<CacheEntry> toSendQueue = new ArrayList<CacheEntry>();

        for (CacheEntry record : copy) {
            // Adjust duration
            record.setDuration(clock.getLimit());

            // Records without a source fall into neither list and are dropped by the clearBucket
            // call below.
            if (record.hasSource()) {
                if (record.getSource().getSignal() != null) {
                    // Results available
                    toRetryQueue.add(record);
                } else {
                    // No results
                    toSendQueue.add(record);
                }
            }
        }

        buffer.moveAll(toRetryQueue, 1, 2);
        buffer.moveAll(toSendQueue, 1, 3);
        buffer.clearBucket(1);
        storage.saveBatch(buffer);

        // When records are in the localized bucket, addresses are resolved first; that path also
        // processes the queue.
        if (buffer.minBucketValue() == 2) {
            sendPendingBatch();
        } else {
            processQueue();
        }
    }

    // Updates the stored tags from a config event
    private void applyConfigUpdate(TimedSample event) {
        // Keeps fields set by token updates by building on the existing info when present.
        info = (info != null ? info.toBuilder() : new ProbeRecord.RecordBuilder())
                .setCount(event.getScore())
                .setTimestamp(event.getTimestamp())
                .setLabel(event.getValue())
                .setSource(event.getName())
                .setLimit(event.getCount())
                .build();
    }

    // Updates the stored tags from a token event
    private void applyTokenUpdate(RiskLevel event) {
        info = (info != null ? info.toBuilder() : new ProbeRecord.RecordBuilder()).setCode(event.getLevel()).build();
    }

    // Respond to a start event
    private void handleDepartureEvent(@NonNull PayloadHolder record) {
        if (retryTimer != null) {
            retryTimer.cancel();
        }

        DeviceSession departure = record.getPayload();
        runningState.setPending(false);
        runningState.setCachedValue(true);
        // Pending records are moved forward with the departure session; the return value is how
        // many were moved.
        int promoted = buffer.promoteBucketOne(departure, clock.getLimit());

        // If no records were moved, no actions required
        if (promoted > 0) {
            storage.saveBatch(buffer);

            if (buffer.minBucketValue() == 2) {
                sendPendingBatch();
            } else {
                processQueue();
            }
        }
    }

    private void startRequest(DeviceSession meta) {
        // Only one request runs at a time; while one is pending, new records just wait in the
        // pending bucket.
        if (!runningState.isPending()) {
            dispatch(new SessionConfig.SessionConfigBuilder().withMetadata(meta).withSignals(runningState.getSource()).withEnabled(true).withDebug(true).withVerbose(true).build());

            // Set timeout for receiving results
            ElapsedTimeTask timeoutTask = new ElapsedTimeTask() {
                @Override
                public void execute() {
                    LocalizationManager.this.runSafely(new Runnable() {
                        @Override
                        public void run() {
                            // On timeout the request ends the same way as an error, with code 13.
                            LocalizationManager.this.handleLocationEvent(SystemError.timeout(13));
                        }
                    });
                }
            };

            retryTimer = new Debouncer(eventBus.getService(componentName()), timeoutTask);

            retryTimer.schedule(TIMEOUT_MILLIS);
            runningState.setPending(true);
        }
    }

    // Called when the pause/stop state of the module is changed
    private void handleStateChange(BooleanFlag event) {
        // Enabled here means stopping: buffers are cleared and record listeners removed; a
        // disabled event subscribes them again.
        if (event.getEnabled()) {
            // Clear buffers and subscribers
            buffer.clear();
            storage.clearBatch();
            eventQueue.clear();
            eventBus.unregisterListener(CacheEntry.class, locSub);
            eventBus.unregisterListener(Token.class, resultSub);
        } else {
            // Resubscribe
            eventBus.registerListener(CacheEntry.class, locSub);
            eventBus.registerListener(Token.class, resultSub);
        }
    }

    private int getBatchLimit() {
        return featureFlags.getSetting(SettingKeys.BATCH_LIMIT, 3);
    }

    // Gets the radiusThreshold to be used in filtering records.
    private int getRadiusThreshold() {
        return featureFlags.getSetting(SettingKeys.RADIUS_THRESHOLD, DEFAULT_ACCURACY_THRESHOLD);
    }

    // Returns true if we should use job scheduling and local batching
    private boolean usesJobBatching() {
        return featureFlags.getSetting(SettingKeys.JOB_BATCHING, USE_JOB_SCHEDULER);
    }

    // Returns true if the module should try uploading on the device
    private boolean isUploadEnabled() {
        return featureFlags.getSetting(SettingKeys.UPLOAD_ENABLED, true);
    }

    // Gets the number of records allowed in-memory
    private int getStoreCapacity() {
        return featureFlags.getSetting(SettingKeys.STORE_CAPACITY, DEFAULT_CAPACITY);
    }

    // Returns true if the geo filter should be applied to records
    private boolean isGeoFilterEnabled() {
        return featureFlags.getSetting(SettingKeys.GEO_FILTER, uploadEnabledDefault);
    }

    /**
     * Order matters: the buffer must be restored and its eviction listener set before listeners
     * that add records are registered.
     */
    private void initState() {
        // Create a geo filter based on latest flags
        geoFilter = new RecordFilter(getRadiusThreshold(), getBatchLimit());

        // Restore the stored buffer, or create a new one
        ScanBucketCache restored = storage.loadBatch();
        int max = getStoreCapacity();
        storage.setPipelineSize(max);

        if (restored == null) {
            restored = new ScanBucketCache(max);
        }

        buffer = restored;
        buffer.setEvictionListener(bufLis);
        // When uploads are off the queue starts at status 3, otherwise at 0.
        int code = !isUploadEnabled() ? 3 : 0;
        eventQueue.setCurrentStatus(code);

        // Register our data subscribers (records, results, config, tokens)
        eventBus.registerListener(CacheEntry.class, locSub);
        eventBus.registerListener(Token.class, resultSub);
        eventBus.registerListener(TimedSample.class, configSub);
        eventBus.registerListener(RiskLevel.class, tokenSub);

        // Register our connection subscribers
        eventBus.registerListener(NetworkChangeEvent.class, connSub);
    }

    /**
     * Records stuck pending or localized from an earlier run are moved to ready so they are still
     * sent.
     */
    private void resetPending() {
        buffer.moveBucket(1, 3);
        buffer.moveBucket(2, 3);
        storage.saveBatch(buffer);
    }

    private void start() {
        // Update all previously errored jobs
        if (!isUploadEnabled()) {
            // With uploads off, entries at status 3 are reset to 0 before the status 0 to 2 change
            // below.
            eventQueue.updateStatus(3, 0);
        }

        eventQueue.replaceStatus(0, 2);
        scheduleFlush();
        checkPing();
        // Set last so the start guards in locationSub and onDetach see the manager as started only
        // after setup is done.
        started = true;
    }

    private void persistState() {
        buffer.collectActiveLocalizations();
        storage.saveBatch(buffer);
    }

    // Removes the completed items from the buffer and cancels the scheduled job
    private void drainQueue() {
        // Runs only when something completed; the retry count is reset and the buffer and queue
        // are trimmed to each other.
        List<EntryKey> completed = eventQueue.getValidItems();
        if (!completed.isEmpty()) {
            storage.clearBulkRetries();
            jobScheduler.setLevel(AppSettings.VersionCodes.versionCode());
            buffer.retainKeys(completed);
            eventQueue.retainOnly(buffer.getCachedKeys());
            storage.saveBatch(buffer);
        }
    }

    @Override
    public void onResume() {
        jobScheduler.setLevel(AppSettings.VersionCodes.versionCode());
    }

    /**
     * On pause, we stop all timers and listeners, reset the pending records and process what remains.
     */
    @Override
    public void onPause() {
        // Stop all timers
        if (retryTimer != null) {
            retryTimer.cancel();
        }

        if (flushTimer != null) {
            flushTimer.cancel();
        }

        // Unregister our data subscribers (records, results, state, config, tokens)
        eventBus.unregisterListener(CacheEntry.class, locSub);
        eventBus.unregisterListener(Token.class, resultSub);
        eventBus.unregisterListener(BooleanFlag.class, stateSub);
        eventBus.unregisterListener(TimedSample.class, configSub);
        eventBus.unregisterListener(RiskLevel.class, tokenSub);

        // Unregister connection subscriber
        eventBus.unregisterListener(BoolHolder.class, locationSub);

        // Unregister network subscriber
        eventBus.unregisterListener(NetworkChangeEvent.class, connSub);

        // Reset all pending elements to non-pending status
        runningState.setPending(false);
        // Null, not false, because the request state is unknown after a pause.
        runningState.setCachedValue(null);

        // Must run before processQueue so interrupted pending and localized records are processed
        // as ready.
        resetPending();

        // Process all the remaining queued/localized elements
        processQueue();

        started = false;

        geoFilter = null;

        // Re-registers the component after pausing.
        register();
    }

    /**
     * Starts processing when the config allows it
     */
    @Override
    public void onStart() {
        if (config.isConsentRequired()) {
            start();
        }
    }

    /**
     * Initializes and starts processing if not started yet
     */
    @Override
    public void onDetach() {
        if (!started && config.isConsentRequired()) {
            initState();
            resetPending();
            start();
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        eventBus.removeService(componentName());
        // Register our state and connection subscribers
        eventBus.registerListener(BooleanFlag.class, stateSub);
        eventBus.registerListener(BoolHolder.class, locationSub);

        // Without consent only the state and connection subscribers are registered; the buffer is
        // not restored.
        if (config.isConsentRequired()) {
            initState();
            // Posted so the reset runs after initState has restored the buffer, on the component's
            // own thread.
            post(new Runnable() {
                @Override
                public void run() {
                    LocalizationManager.this.resetPending();
                }
            });
        }
    }

    // Appends the current device information to the record
    private CacheEntry attachDeviceInfo(CacheEntry record) {
        DeviceInfo attributes = identityProvider.getResult();
        return record.toBuilder().tag(attributes.getWifiName()).locale(attributes.getAppVersion()).build();
    }

    private void handleRecord(@NonNull CacheEntry record) {
        // Departure records are results from a localization and skip session metadata and device
        // info.
        final boolean isResult = "departure".equals(record.getCategory());

        // Whatever action is taken here, the pending flush should be cancelled
        if (flushTimer != null) {
            flushTimer.cancel();
        }

        CacheEntry copy = new CacheEntry(record);

        if (!isResult) {
            storage.setLastEventTimestamp(clock.getLimit());

            // Add client side information to the record that will be delivered to the server
            CacheEntry withSessionConfig = record.toBuilder().metadata(attachSessionConfig(record.getMetadata())).build();
            copy = attachDeviceInfo(withSessionConfig);
            persistState();
        }

        DeviceSession trip = copy.getSource();
        if (trip != null && trip.isComplete()) {
            // Move the record into the localized bucket
            buffer.addToBucket(2, copy);
            storage.saveBatch(buffer);
            sendPendingBatch();

        } else {
            if (isResult) {
                // Move the record into the ready bucket
                buffer.addToBucket(3, copy);
                storage.saveBatch(buffer);
                processQueue();
            } else {
                // Keep the record pending until the localization results arrive
                buffer.addToBucket(1, copy);
                storage.saveBatch(buffer);

                // Used only when the record has no session of its own; expiry and creation come
                // from the clock.
                DeviceSession emptySession = new DeviceSession.Builder2().setSessionId(UUID.randomUUID().toString()).setExpiresAt(clock.getElapsed()).setCreatedAt(clock.getLimit()).build();

                // Start a localization request for the record's session
                startRequest(trip == null ? emptySession : trip);
            }
        }
    }

    // Creates an active localization record of the given type and starts a request for it
    private void recordEvent(String type) {
        long timestamp = clock.getLimit();
        storage.setLastEventTimestamp(timestamp);

        SignalRecord data = new SignalRecord.Builder().identity(info).build();

        String state = lifecycle.getTag();
        if (state == null) {
            state = "BACKGROUND";
        }

        // Create the record from the required details and add its context
        CacheEntry record = new CacheEntry.Builder2().label("active_localization").signature(UUID.randomUUID().toString()).metadata(data).timestamp(deviceIdProvider.getTimestamp()).category(type).description(state).duration(clock.getDeadline())
                .build();
        record = attachDeviceInfo(record);

        DeviceSession sentinel = new DeviceSession.Builder2().setSessionId(UUID.randomUUID().toString()).setExpiresAt(clock.getElapsed()).setCreatedAt(timestamp).build();
        record.setDuration(timestamp);
        buffer.addToBucket(1, record);
        storage.saveBatch(buffer);
        startRequest(sentinel);
    }

    // Timer for the next flush of the queues
    @VisibleForTesting
    public Debouncer flushTimer;

    /**
     * Sort a list of records into expired and unexpired sets, applying the geo filter
     */
    private void partitionRecords(List<CacheEntry> source, Set<CacheEntry> unexpired, Set<CacheEntry> expired) {
        for (CacheEntry event : source) {
            // Staleness is checked on the original record before filtering creates a new one.
            boolean isExpired = isStale(event);

            event = applyGeoFilter(event);

            if (isExpired) {
                expired.add(event);
            } else {
                unexpired.add(event);
            }
        }
    }

    private ObjectSetPair splitByAge(List<CacheEntry> records) {
        HashSet<CacheEntry> provided = new HashSet<>();
        HashSet<CacheEntry> expired = new HashSet<>();
        partitionRecords(records, provided, expired);

        // Order matters: expired first, then current.
        return new ObjectSetPair(expired, provided);
    }

    /// Wrapper for checking if a record is too stale
    private boolean isStale(CacheEntry value) {
        long now = clock.getElapsed();
        long lastEvent = value.getTimestamp();
        // Example: a record 90 seconds old is stale only if it is also outside the default window.
        return !TimeUtils.isWithinDefault(lastEvent, now) && !TimeUtils.isWithin(lastEvent, now, MAX_AGE_MILLIS);
    }

    /**
     * Schedules a flush when there are ready records or blocked items
     */
    private void scheduleFlush() {
        ArrayList<CacheEntry> localized = new ArrayList<CacheEntry>(buffer.getBucket(3));

        // No timer is scheduled when there are no ready records and no blocked items.
        if (!localized.isEmpty() || eventQueue.hasBlockedItems()) {
            ElapsedTimeTask retryTask = new ElapsedTimeTask() {
                @Override
                public void execute() {
                    LocalizationManager.this.runSafely(new Runnable() {
                        @Override
                        public void run() {
                            LocalizationManager.this.flushQueues();
                        }
                    });
                }
            };

            flushTimer = new Debouncer(eventBus.getService(componentName()), retryTask);
            flushTimer.schedule(TIMEOUT_MILLIS);
        }
    }

    // Flushes any localized events, and queued records
    private void flushQueues() {
        // Cancel any active timers
        if (flushTimer != null) {
            flushTimer.cancel();
        }

        ArrayList<CacheEntry> localized = new ArrayList<CacheEntry>(buffer.getBucket(3));

        // Ready records are queued before the lookups so they are part of both upload lists.
        eventQueue.addAll(localized);

        List<CacheEntry> current = takeRecords(0);
        current.addAll(localized);

        List<CacheEntry> expired = takeRecords(1);
        expired.addAll(localized);

        // Mark all ready records completed
        buffer.moveBucket(3, 4);
        storage.saveBatch(buffer);
        eventQueue.replaceStatus(2, 0);

        // Start sending
        if (!current.isEmpty() && isUploadEnabled() && !sending) {
            uploadHighPriority(current);
        }

        if (!expired.isEmpty() && !pending) {
            uploadLowPriority(expired);
        }
    }

    private long getTtlMillis() {
        return featureFlags.getSetting(SettingKeys.PING_TTL, CACHE_TTL_MILLIS);
    }

    // Records a ping event when the last one is old enough
    private void checkPing() {
        long lastPing = storage.getLastEventTimestamp();
        long now = clock.getLimit();

        // A negative stored time means no ping is recorded.
        if (lastPing >= 0L && (TimeUtils.isWithin(lastPing, now, getTtlMillis()) || TimeUtils.isWithinDefault(lastPing, now))) {
            recordEvent("ping");
        }
    }

    // Called when there are changes in the list of ready entries, or when an update to them is received
    private void processQueue() {
        ArrayList<CacheEntry> entries = new ArrayList<CacheEntry>(buffer.getBucket(3));

        ArrayList<CacheEntry> completed = new ArrayList<CacheEntry>();
        for (CacheEntry record : entries) {
            // Records missing a source, signal and location are removed rather than sent.
            if (!isCompleteRecord(record)) {
                completed.add(record);
            }
            // Clear durations longer than MAX_AGE_MILLIS
            Long duration = record.getDuration();
            if (duration != null && duration > MAX_AGE_MILLIS) {
                record.clearDuration();
            }
        }

        // Adjust so that we remove the incomplete entries
        if (!completed.isEmpty()) {
            buffer.removeFromBucket(3, completed);
            storage.saveBatch(buffer);
        }

        ArrayList<CacheEntry> fresh = new ArrayList<CacheEntry>(buffer.getBucket(3));

        // Two or more ready records, or any blocked queue item, go through the batch flush; a
        // single one is finalized directly.
        if (fresh.size() > 1 || eventQueue.hasBlockedItems()) {
            // Several records or blocked items: send everything as a batch
            flushQueues();
        } else if (!fresh.isEmpty()) {
            // If there's exactly one entry, we can send it directly.
            finalizeRecord(fresh.get(0));
        }
    }

    /**
     * Schedules a job to retry uploads later
     */
    private void scheduleJob() {
        // Returns early when the scheduler already allows this version code.
        if (jobScheduler.isAllowed(AppSettings.VersionCodes.versionCode())) {
            return;
        }

        if (Preconditions.isAvailable()) {
            int retries = storage.getBulkRetries();
            // At most five jobs are scheduled until a successful drain clears the count; example:
            // count 5 stops here.
            if (retries >= MAX_JOB_ATTEMPTS) {
                return;
            }

            RequestConfig config = new RequestConfig.RequestConfigBuilder().setLevel(AppSettings.VersionCodes.versionCode()).setSessionId(AppSettings.StoreNames.fourthStoreName()).setTag(LocationIntents.describeAction(AppSettings.StoreNames.fourthStoreName())).setRetryCount(1).setMode("job").setTargetClass(LocationReceiverJobService.class).setEnabled(true).build();

            jobScheduler.accepts(config);
            // Counted only after the job is handed to the scheduler.
            storage.setBulkRetries(retries + 1);
        }
    }

    // Entry points used by the upload callbacks
    public static void scheduleJobFor(LocalizationManager manager) {
        // Static entry points let the callback tasks reach the private methods.
        manager.scheduleJob();
    }

    public static void drainQueueOf(LocalizationManager manager) {
        manager.drainQueue();
    }

    public static void removeStoredRecordOf(LocalizationManager manager, CacheEntry record) {
        manager.removeStoredRecord(record);
    }

    public static class Builder2 {
        private GeoResolver processor;
        private EventDispatcher networkClient;
        private ConsentManager2 config;
        private RequestFactory requestFactory;
        private EventSink jobScheduler;
        private DeviceInfoSource identityProvider;
        private RequirementStateStore eventQueue;
        private ClockProvider deviceIdProvider;
        private CrashReporter lifecycle;
        private SettingsProvider featureFlags;
        private PredictionStore storage;
        private Clock clock;
        private final Context context;
        private final EventBus3 options;

        public Builder2(Context context, EventBus3 options) {
            this.context = context;
            this.options = options;
        }

        public Builder2 setJobScheduler(EventSink jobScheduler) {
            this.jobScheduler = jobScheduler;
            return this;
        }

        public Builder2 setConfig(ConsentManager2 config) {
            this.config = config;
            return this;
        }

        public Builder2 setRequestFactory(RequestFactory requestFactory) {
            this.requestFactory = requestFactory;
            return this;
        }

        public Builder2 setProcessor(GeoResolver processor) {
            this.processor = processor;
            return this;
        }

        public Builder2 setLifecycle(CrashReporter lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder2 setEventQueue(RequirementStateStore eventQueue) {
            this.eventQueue = eventQueue;
            return this;
        }

        public Builder2 setDeviceIdProvider(ClockProvider deviceIdProvider) {
            this.deviceIdProvider = deviceIdProvider;
            return this;
        }

        public Builder2 setNetworkClient(EventDispatcher networkClient) {
            this.networkClient = networkClient;
            return this;
        }

        public Builder2 setFeatureFlags(SettingsProvider featureFlags) {
            this.featureFlags = featureFlags;
            return this;
        }

        public Builder2 setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public Builder2 setIdentityProvider(DeviceInfoSource identityProvider) {
            this.identityProvider = identityProvider;
            return this;
        }

        public Builder2 setStorage(PredictionStore storage) {
            this.storage = storage;
            return this;
        }

        public LocalizationManager build() {
            return new LocalizationManager(this);
        }
    }
}
