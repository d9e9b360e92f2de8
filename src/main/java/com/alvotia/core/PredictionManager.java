/*
 * Implements PredictionStore by keeping scalar prediction settings in a named key-value store and
 * structured records in a FingerprintStateStore backed by a DatabaseConnectionManager. Records are
 * grouped by type number: 1 for device session fingerprints, 2 for batch cache entries and 4 for
 * the previous and current activity snapshots. Each session record carries a flag naming what
 * saved it: 1 for a batch source, 2 for the previous snapshot, 3 for the current snapshot and 4
 * for a standalone device session. Record save methods first clear the records or flags they own,
 * then write. Load methods rebuild models by joining entries to their session through a token, and
 * most reads that hit unreadable data remove it and return a default or null.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class PredictionManager implements PredictionStore, Thread.UncaughtExceptionHandler {
    /**
     * Bucket index for cache entries with no prediction; the five batch buckets are numbered 0 to
     * 4.
     */
    private static final int NO_RESULT_TYPE = 0;
    private static final int PREDICTION_TYPE_CURRENT = 2;
    private static final String TAG = Logger.tagFor(PredictionStore.class);

    private static final String KEY_BULK_RETRIES = "bulk_retries";
    private static final String KEY_PREDICTION_RATE = "prediction_rate";
    private static final String KEY_LAST_EVENT_TIMESTAMP = "last_event_timestamp";
    private static final String KEY_LAST_CHANGE_PREDICTION = "last_change_prediction";
    private static final String KEY_PREDICTION_ORIGIN = "prediction_origin";
    private static final String KEY_STANDBY_BUCKET = "standby_bucket";
    private static final String KEY_ALARM_QUEUE = "alarm_queue";
    private static final String KEY_LAST_ALARM_ORIGIN = "last_alarm_origin";
    private static final String KEY_PIPELINE_SIZE = "pipeline_size";
    private static final String KEY_LAST_RADIUS_SIZE = "last_radius_size";
    private static final String KEY_PREDICTION_MODE = "prediction_mode";

    /**
     * Fallback values. Four of them feed the record-store thresholds in the constructor, and
     * DEFAULT_PIPELINE_SIZE backs getPipelineSize.
     */
    @VisibleForTesting public static final long DEFAULT_SAMPLE_PERIOD = 241664L;
    @VisibleForTesting public static final int DEFAULT_WINDOW_SIZE = 30;
    @VisibleForTesting public static final int DEFAULT_PIPELINE_SIZE = 10;
    @VisibleForTesting public static final int DEFAULT_RETRY_LIMIT = 42;
    @VisibleForTesting public static final int DEFAULT_BATCH_SIZE = 30;

    private final Clock clock;
    private final EventBus3 dispatcher;
    private final SdkErrorLogger logger;
    private final SettingsProvider config;

    /**
     * Public for tests. executor owns the visits database connection that recordStore writes
     * through.
     */
    @VisibleForTesting public DatabaseConnectionManager executor;
    @VisibleForTesting public FingerprintStateStore recordStore;

    /**
     * The builder must carry a non-null config, because config is read here for the thresholds.
     * The context is also stored globally in ContextHolder for openDatabase.
     */
    private PredictionManager(PredictionManagerBuilder builder) {
        ContextHolder.setAppContext(PredictionManagerBuilder.getContext(builder));
        logger = PredictionManagerBuilder.getLogger(builder);
        dispatcher = PredictionManagerBuilder.getDispatcher(builder);
        clock = PredictionManagerBuilder.getClock(builder);
        config = PredictionManagerBuilder.getConfig(builder);

        executor = new DatabaseConnectionManager(
                PredictionManagerBuilder.getContext(builder),
                AppSettings.VisitsStorageNames.visitsStorageDbName(),
                null,
                2, new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                // Errors reported to this handler are logged through this manager's logger.
                getLogger(PredictionManager.this).log(getTag(), e, LocationSdkModules.ERROR);
            }
        });

        // Each threshold falls back to a constant when the setting is absent: fingerprint 42,
        // pipeline 30, state 30, max size 241664.
        recordStore = new FingerprintStateStore.StateStoreBuilder().setContext(PredictionManagerBuilder.getContext(builder))
                .setFingerprintThreshold(config.getSetting(StringConstants3.FINGERPRINT_THRESHOLD_KEY, DEFAULT_RETRY_LIMIT))
                .setPipelineThreshold(config.getSetting(StringConstants3.PIPELINE_THRESHOLD_KEY, DEFAULT_WINDOW_SIZE))
                .setStateThreshold(config.getSetting(StringConstants3.STATE_THRESHOLD_KEY, DEFAULT_BATCH_SIZE))
                .setMaxSize(config.getSetting(StringConstants3.MAX_SIZE_KEY, DEFAULT_SAMPLE_PERIOD))
                .setDbManager(executor)
                .build();
    }

    @Nullable
    private MotionActivity loadSnapshot(String relation) throws SerializationException, JSONException {
        // Looks up type 4 snapshot records by the relation string that saveSnapshot stored as
        // their state order; only the first match is used.
        List<Payload> records =
                recordStore.queryRecords(4, relation);

        if (records == null || records.isEmpty()) {
            return null;
        }

        // The stored JSON is rebuilt into a SignalEvent, and any parse failure propagates to
        // loadPair.
        JSONObject json = records.get(0).getState();
        SignalEvent dto = new SignalEvent(json);

        String token = dto.getToken();
        // With a token, the session is joined back in from the first type 1 record stored under
        // that token. Without a token, the toRecordLite form is returned.
        if (token != null) {
            Payload signal = recordStore
                    .getFirstRecord(1, token);

            return dto.buildRecord(signal);
        } else {
            return dto.toRecordLite();
        }
    }

    /**
     * Wraps a session as a type 1 record keyed by its session id, with order as its flag: 1 for a
     * batch source, 2 for previous, 3 for current.
     */
    private Payload buildRecord(DeviceSession session, int order) throws SerializationException {
        EventDetails record = new EventDetails(session);

        return new Payload.StateEntryBuilder()
                .setId(session.getSessionId())
                .setType(1)
                .setFingerprint(record.toJson())
                .setFlagType(order)
                .build();
    }

    @Override
    public int getPipelineSize() {
        try {
            // The stored default is 10, the same value as the DEFAULT_PIPELINE_SIZE returned after
            // a read error.
            return openDatabase().getInt(KEY_PIPELINE_SIZE, 10);
        } catch (IllegalArgumentException e) {
            openDatabase().remove(KEY_PREDICTION_RATE).save();
            return DEFAULT_PIPELINE_SIZE;
        }
    }

    @Override
    public long getLastChangePrediction() {
        try {
            return openDatabase().getLong(KEY_LAST_CHANGE_PREDICTION, 0);
        } catch (IllegalArgumentException e) {
            openDatabase().remove(KEY_LAST_CHANGE_PREDICTION).save();
            return 0;
        }
    }

    /**
     * Static accessor used by the anonymous error handler in the constructor.
     */
    public static SdkErrorLogger getLogger(PredictionManager predictionManager) {
        return predictionManager.logger;
    }

    /**
     * Parses a NamedValue2 JSON string stored under relation. Unparseable data is removed and null
     * is returned, just as for a missing key.
     */
    private Pair2 loadEntry(String relation) {
        final DatabaseFactory.DatabaseHandle prefs = openDatabase();
        if (prefs.contains(relation)) {
            try {
                return new NamedValue2(new JSONObject(prefs.getString(relation))).toRecord();
            } catch (JSONException | SerializationException e) {
                prefs.remove(relation).save();
            }
        }
        return null;
    }

    @Nullable
    @Override
    public TimeRange loadPair() {
        try {
            MotionActivity previous = loadSnapshot("previous");
            MotionActivity current = loadSnapshot("current");
            // A pair exists only when a current snapshot does; previous may be null.
            if (current != null) {
                return new TimeRange.TimeRangeBuilder().setSecondary(previous).setPrimary(current).build();
            }
        } catch (SerializationException | JSONException e) {
            // Any corrupt snapshot wipes all snapshot records and session flags 2 and 3. This is
            // the same cleanup savePairs runs before writing.
            recordStore.deleteRecords(4);
            recordStore.resetFingerprintState(2);
            recordStore.resetFingerprintState(3);
        }
        return null;
    }

    /**
     * Each scalar setter saves immediately, with one write per call.
     */
    @Override
    public void setBulkRetries(int retries) {
        openDatabase().putInt(KEY_BULK_RETRIES, retries).save();
    }

    @Override
    public void setPredictionRate(int predictionRate) {
        openDatabase().putInt(KEY_PREDICTION_RATE, predictionRate).save();
    }

    @Override
    public Queue<Long> getAlarmQueue() {
        // The result is a PriorityQueue, so poll returns the smallest stored timestamp first,
        // whatever the stored order.
        Queue<Long> queue = new PriorityQueue<>();

        try {
            for (String item : openDatabase().getQueue(KEY_ALARM_QUEUE, new LinkedList<String>())) {
                queue.add(Long.parseLong(item));
            }
        } catch (IllegalArgumentException e) {
            openDatabase().remove(KEY_ALARM_QUEUE).save();
        }

        return queue;
    }

    @Override
    public void setPipelineSize(int pipelineSize) {
        openDatabase().putInt(KEY_PIPELINE_SIZE, pipelineSize).save();
    }

    @Override
    public void setLastChangePrediction(long value) {
        openDatabase().putLong(KEY_LAST_CHANGE_PREDICTION, value).save();
    }

    @Override
    public void setLastRadiusSize(float value) {
        openDatabase().putFloat(KEY_LAST_RADIUS_SIZE, value).save();
    }

    @Override
    public void setPredictionOrigin(int origin) {
        openDatabase().putInt(KEY_PREDICTION_ORIGIN, origin).save();
    }

    private void addRecord(int type, @NonNull Payload record) {
        recordStore.addRecordAndEvaluate(record);
    }

    private void appendRecords(int type, List<CacheEntry> entries, List<Payload> records)
            throws SerializationException {
        // Each entry becomes a type 2 record whose current state is its bucket number, which
        // loadBatch uses to put it back into the same bucket.
        for (CacheEntry item : entries) {
            CacheEntryRecord cell = new CacheEntryRecord(item);
            records.add(new Payload.StateEntryBuilder()
                    .setId(EntryKey.from(item).toIdentifier())
                    .setType(2)
                    .setCurrentState(type)
                    .setPendingEvent(cell.toJson())
                    .build());

            // A source session is written at once as a type 1 record with flag 1. This happens
            // before the batch records themselves, which the caller stores together afterwards.
            if (item.hasSource()) {
                addRecord(1,
                        buildRecord(item.getSource(), 1));
            }
        }
    }

    @Override
    public long getLastEventTimestamp() {
        try {
            return openDatabase().getLong(KEY_LAST_EVENT_TIMESTAMP, 0);
        } catch (IllegalArgumentException e) {
            openDatabase().remove(KEY_PREDICTION_RATE).save();
            return 0;
        }
    }

    /**
     * Snapshot ids come from the clock's elapsed time. relation is kept as the state order that
     * loadSnapshot queries by.
     */
    private void saveSnapshot(@NonNull MotionActivity point, String relation) throws SerializationException {
        SignalEvent dto = new SignalEvent(point);

        addRecord(4,
                new Payload.StateEntryBuilder()
                        .setId(Long.toString(clock.getElapsed()))
                        .setType(4)
                        .setState(dto.toJson())
                        .setStateOrder(relation)
                        .build());
    }

    @Override
    public void setLastEventTimestamp(long timestamp) {
        openDatabase().putLong(KEY_LAST_EVENT_TIMESTAMP, timestamp).save();
    }

    @Override
    public void saveDeviceSession(@NonNull DeviceSession session) {
        // Flag 4 is reset before the new flag 4 record is added; getDeviceSession reads this flag
        // and clearDeviceSession resets it.
        recordStore.resetFingerprintState(4);
        EventDetails record = new EventDetails(session);

        // If serialization fails nothing new is stored, but the earlier reset has already taken
        // effect.
        try {
            addRecord(1,
                    new Payload.StateEntryBuilder()
                            .setId(session.getSessionId())
                            .setType(1)
                            .setFlagType(4)
                            .setFingerprint(record.toJson())
                            .build());
        } catch (SerializationException e) {}
    }

    @Override
    public void saveBatch(@NonNull ScanBucketCache batch) {
        // Replaces the whole batch: type 2 records and flag 1 sources are cleared before the
        // buckets are written back.
        recordStore.deleteRecords(2);
        recordStore.resetFingerprintState(1);

        try {
            List<Payload> records = new ArrayList<>();
            // Buckets 0 to 4 are written in order. For example, an entry in bucket 3 is stored
            // with current state 3, and loadBatch returns it in bucket 3. A serialization error
            // stops the loop and skips the final add, so only sources already written remain.
            appendRecords(NO_RESULT_TYPE, batch.getBucket(0), records);
            appendRecords(1, batch.getBucket(1), records);
            appendRecords(2, batch.getBucket(2), records);
            appendRecords(3, batch.getBucket(3), records);
            appendRecords(4, batch.getBucket(4), records);
            recordStore.addRecordsAndEvaluate(2, records);
        } catch (SerializationException e) {}
    }

    @Override
    public void savePairs(@NonNull TimeRange pair) {
        // The old pair is always cleared first, so a pair without a previous snapshot leaves none
        // stored.
        recordStore.deleteRecords(4);
        recordStore.resetFingerprintState(2);
        recordStore.resetFingerprintState(3);

        try {
            MotionActivity secondary = pair.getSecond();
            // The optional previous snapshot and its session (flag 2) are saved before the current
            // one (flag 3).
            if (secondary != null) {
                saveSnapshot(secondary, "previous");
                DeviceSession sessionSecondary = secondary.getLocation();
                if (sessionSecondary != null) {
                    addRecord(1,
                            buildRecord(sessionSecondary, 2));
                }
            }

            // The primary snapshot must be non-null, because it is dereferenced without a check.
            MotionActivity primary = pair.getFirst();
            saveSnapshot(primary, "current");
            DeviceSession sessionPrimary = primary.getLocation();

            if (sessionPrimary != null) {
                addRecord(1,
                        buildRecord(sessionPrimary, 3));
            }
        } catch (SerializationException e) {}
    }

    @Override
    public void savePredictionMode(@NonNull ScanConfig2 predictionMode) {
        // The mode is kept as a JSON string; a serialization or store failure removes the key
        // instead.
        final ScanResult2 result = new ScanResult2(predictionMode);
        final DatabaseFactory.DatabaseHandle prefs = openDatabase();
        try {
            prefs.putString(KEY_PREDICTION_MODE, result.toJson().toString()).save();
        } catch (SerializationException | IllegalArgumentException e) {
            prefs.remove(KEY_PREDICTION_MODE).save();
        }
    }

    /**
     * Null removes the stored bucket, and either branch is saved by the single save call.
     */
    @Override
    public void setStandbyBucket(Integer standbyBucket) {
        (standbyBucket != null ? openDatabase().putInt(KEY_STANDBY_BUCKET, standbyBucket)
                : openDatabase().remove(KEY_STANDBY_BUCKET)).save();
    }

    @Override
    public void setLastAlarmOrigin(String lastAlarmOrigin) {
        openDatabase().putString(KEY_LAST_ALARM_ORIGIN, lastAlarmOrigin).save();
    }

    /**
     * Counterpart of loadEntry: writes the pair as NamedValue2 JSON under relation and removes the
     * key if serialization fails.
     */
    private void saveEntry(String relation, @NonNull Pair2 entry) {
        NamedValue2 named = new NamedValue2(entry);
        final DatabaseFactory.DatabaseHandle prefs = openDatabase();

        try {
            prefs.putString(relation, named.toJson().toString()).save();
        } catch (SerializationException e) {
            prefs.remove(relation).save();
        }
    }

    @Override
    public void setAlarmQueue(Queue<Long> alarmQueue) {
        // Items are written as strings in the queue's iteration order, and getAlarmQueue restores
        // priority order on load.
        LinkedList<String> queue = new LinkedList<>();

        for (Long item : alarmQueue) {
            queue.add(String.valueOf(item));
        }

        openDatabase().putQueue(KEY_ALARM_QUEUE, queue).save();
    }

    @NonNull
    private DatabaseFactory.DatabaseHandle openDatabase() {
        // A single store holds every scalar setting here. A first IllegalArgumentException is
        // logged and the open is tried once more.
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.VisitsStorageNames.visitsStorageClassName());
        } catch (IllegalArgumentException e) {
            logger.log(TAG, e, LocationSdkModules.ERROR, false);
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.VisitsStorageNames.visitsStorageClassName());
        }
    }

    public static String getTag() {
        return TAG;
    }

    @Nullable
    @Override
    public ScanBucketCache loadBatch() {
        // A saved batch whose buckets are all empty also reads back as null, because it leaves no
        // type 2 records.
        final List<Payload> raw =
                recordStore.getAllRecords(2);

        if (raw == null || raw.isEmpty()) {
            return null;
        }

        // Capacity comes from the stored pipeline size, which defaults to 10.
        final int max = getPipelineSize();
        final ScanBucketCache batch = new ScanBucketCache(max);
        final ArrayList<CacheEntry> noResult = new ArrayList<>();
        final ArrayList<CacheEntry> prediction1 = new ArrayList<>();
        final ArrayList<CacheEntry> prediction2 = new ArrayList<>();
        final ArrayList<CacheEntry> prediction3 = new ArrayList<>();
        final ArrayList<CacheEntry> prediction4 = new ArrayList<>();

        for (Payload state : raw) {
            // A record that fails to parse is skipped, and the rest of the batch still loads.
            try {
                CacheEntryRecord point = new CacheEntryRecord(state.getPendingEvent());
                String key = point.getToken();
                // Each entry is joined to the first type 1 record stored under its token.
                Payload signal = recordStore.getFirstRecord(1, key);

                switch (state.getCurrentState()) {
                    case NO_RESULT_TYPE:
                        noResult.add(point.toModel(signal));
                        break;
                    case 1:
                        prediction1.add(point.toModel(signal));
                        break;
                    case 2:
                        prediction2.add(point.toModel(signal));
                        break;
                    case 3:
                        prediction3.add(point.toModel(signal));
                        break;
                    case 4:
                        prediction4.add(point.toModel(signal));
                        break;
                    // Stored states outside 0 to 4 are dropped without notice.
                    default:
                        break;
                }
            } catch (SerializationException | JSONException ignored) {}
        }

        // The lists are filled first and then added to their buckets in index order.
        batch.addAllToBucket(0, noResult);
        batch.addAllToBucket(1, prediction1);
        batch.addAllToBucket(2, prediction2);
        batch.addAllToBucket(3, prediction3);
        batch.addAllToBucket(4, prediction4);

        return batch;
    }

    @Nullable
    @Override
    public ScanConfig2 getPredictionMode() {
        final DatabaseFactory.DatabaseHandle prefs = openDatabase();

        // The stored JSON is rebuilt through ScanResult2. Any parse or store failure removes the
        // key and gives null.
        if (prefs.contains(KEY_PREDICTION_MODE)) {
            try {
                return new ScanResult2(new JSONObject(prefs.getString(KEY_PREDICTION_MODE))).toReport();
            } catch (JSONException | SerializationException | IllegalArgumentException e) {
                prefs.remove(KEY_PREDICTION_MODE).save();
            }
        }
        return null;
    }

    @Nullable
    @Override
    public DeviceSession getDeviceSession() {
        // Only the first flag 4 record is read; a corrupt one resets flag 4 and null is returned.
        List<Payload> records = recordStore
                .getFlaggedFingerprints(4);

        if (records == null || records.isEmpty()) {
            return null;
        }

        JSONObject json = records.get(0).getFingerprint();
        try {
            return EventDetails.parse(json.toString());
        } catch (JSONException | SerializationException e) {
            recordStore.resetFingerprintState(4);
        }

        return null;
    }

    @Nullable
    @Override
    public Integer getStandbyBucket() {
        // Returns null when no bucket is stored. The store is opened separately for the check and
        // for the read.
        return openDatabase().contains(KEY_STANDBY_BUCKET)
                ? openDatabase().getInt(KEY_STANDBY_BUCKET) : null;
    }

    /**
     * Fallbacks used when a value is unset or unreadable: origin 1, rate 0, radius -1.0F, retries
     * 0, alarm origin "unknown", and 0 for both timestamps.
     */
    @Override
    public int getPredictionOrigin() {
        try {
            return openDatabase().getInt(KEY_PREDICTION_ORIGIN, 1);
        } catch (IllegalArgumentException e) {
            openDatabase().remove(KEY_PREDICTION_ORIGIN).save();
            return 1;
        }
    }

    @Override
    public int getPredictionRate() {
        try {
            return openDatabase().getInt(KEY_PREDICTION_RATE, 0);
        } catch (IllegalArgumentException e) {
            openDatabase().remove(KEY_PREDICTION_RATE).save();
            return 0;
        }
    }

    @Override
    public float getLastRadiusSize() {
        try {
            return openDatabase().getFloat(KEY_LAST_RADIUS_SIZE, -1.0F);
        } catch (IllegalArgumentException e) {
            openDatabase().remove(KEY_PREDICTION_RATE).save();
            return -1.0F;
        }
    }

    @Override
    public void clearBulkRetries() {
        openDatabase().remove(KEY_BULK_RETRIES).save();
    }

    @Override
    public int getBulkRetries() {
        try {
            return openDatabase().getInt(KEY_BULK_RETRIES, 0);
        } catch (IllegalArgumentException e) {
            openDatabase().remove(KEY_BULK_RETRIES).save();
            return 0;
        }
    }

    @Override
    public void clearBatch() {
        // This is the same clearing step that saveBatch runs before writing a new batch.
        recordStore.deleteRecords(2);
        recordStore.resetFingerprintState(1);
    }

    @Override
    public void clearAlarmQueue() {
        openDatabase().remove(KEY_ALARM_QUEUE).save();
    }

    @Override
    public void clearLastAlarmOrigin() {
        openDatabase().remove(KEY_LAST_ALARM_ORIGIN).save();
    }

    @Override
    public String getLastAlarmOrigin() {
        try {
            return openDatabase().getString(KEY_LAST_ALARM_ORIGIN, "unknown");
        } catch (IllegalArgumentException e) {
            openDatabase().remove(KEY_PREDICTION_RATE).save();
            return "unknown";
        }
    }

    @Override
    public void clearDeviceSession() {
        recordStore.resetFingerprintState(4);
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        // Posts the error to the dispatcher, tagged with the current thread rather than the thread
        // argument.
        dispatcher.register(new UncaughtExceptionInfo(Thread.currentThread(), throwable,
                LocationSdkModules.ERROR));
    }

    /**
     * Collects the dependencies for the private constructor; the static getters let the
     * constructor read the builder's private fields. Context and config must at least be set,
     * because the constructor uses both directly.
     */
    public static class PredictionManagerBuilder {
        public static Context getContext(PredictionManagerBuilder builder) {
            return builder.context;
        }

        public static SettingsProvider getConfig(PredictionManagerBuilder builder) {
            return builder.config;
        }

        public static SdkErrorLogger getLogger(PredictionManagerBuilder builder) {
            return builder.logger;
        }

        public static Clock getClock(PredictionManagerBuilder builder) {
            return builder.clock;
        }

        public static EventBus3 getDispatcher(PredictionManagerBuilder builder) {
            return builder.dispatcher;
        }

        private Context context;
        private EventBus3 dispatcher;
        private SettingsProvider config;
        private Clock clock;
        private SdkErrorLogger logger;

        public PredictionManagerBuilder setContext(Context context) {
            this.context = context;

            return this;
        }

        public PredictionManagerBuilder setDispatcher(EventBus3 dispatcher) {
            this.dispatcher = dispatcher;

            return this;
        }

        public PredictionManagerBuilder setConfig(SettingsProvider config) {
            this.config = config;

            return this;
        }

        public PredictionManagerBuilder setClock(Clock clock) {
            this.clock = clock;

            return this;
        }

        public PredictionManagerBuilder setLogger(SdkErrorLogger logger) {
            this.logger = logger;

            return this;
        }

        /**
         * No field is checked here.
         */
        public PredictionManager build() {
            return new PredictionManager(this);
        }
    }
}
