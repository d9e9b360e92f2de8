/*
 * Schedules repeating alarm jobs whose spacing follows motion predictions and the number of recent
 * alarms. Event-bus listeners deliver actions, stored predictions, new timing, reschedule and stop
 * signals, and each is forwarded to a private handler. A transit or unknown prediction schedules
 * the next alarm from a backoff over recent alarm timestamps. Any other activity clears those
 * timestamps and asks the estimator for the next delay. Fired-alarm times live in a priority queue
 * mirrored to PredictionStore, and every delay is clamped between the timing's interval and its
 * max age before it goes to the EventSink.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LocationScheduler extends ComponentBase {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SCHEDULE_NONE, FLAG_ONE})
    public @interface SourceTag {
    }

    private static final String TAG = Logger.tagFor(LocationScheduler.class);

    public static final int SCHEDULE_NONE = 0;
    public static final int FLAG_ONE = SCHEDULE_NONE + 1;
    @VisibleForTesting
    public static final int SCHEDULE_ZERO = SCHEDULE_NONE;

    /**
     * Fallback passed to config.getSetting when the constructor reads the estimator's windows.
     */
    @VisibleForTesting
    public static final Set<ConfigRule> scheduleWindows = new HashSet<>(Arrays.asList(new ConfigRule(12, SCHEDULE_ZERO), new ConfigRule(12, 30), new ConfigRule(13, SCHEDULE_ZERO)));
    /**
     * Timeout set on every alarm request that scheduleAlarm builds.
     */
    @VisibleForTesting
    public static final long HALF_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(30);
    @VisibleForTesting
    public static final int DEFAULT_COUNT_THRESHOLD = 6;
    /**
     * Serves as the queue's initial capacity and as the default size at which computeDelay stops
     * backing off and waits for the oldest stamp to age out. The PriorityQueue itself can still
     * grow past it.
     */
    @VisibleForTesting
    public static final int QUEUE_CAPACITY = DEFAULT_COUNT_THRESHOLD + 4;
    @VisibleForTesting
    public static final int DEFAULT_ATTEMPTS = DEFAULT_COUNT_THRESHOLD;
    /**
     * Sent as the request level and, together with JOB_KIND_PRIMARY and 6, to
     * jobScheduler.setLevel.
     */
    @VisibleForTesting
    public static final int JOB_ID = 712634713;
    @VisibleForTesting
    public static final int JOB_KIND_PRIMARY = 5;
    @VisibleForTesting
    public static final boolean ENABLED = true;
    @VisibleForTesting
    public static final boolean DEBUG_MODE = true;
    /**
     * Starts as loadTiming's non-null result and is replaced only by applyTiming when a different
     * value arrives.
     */
    @VisibleForTesting
    public ScanConfig2 timing;
    @VisibleForTesting
    public JitteredScheduler estimator;
    @VisibleForTesting
    public ScopedEventBus<NetworkChangeEvent> locationListener;
    @VisibleForTesting
    public ScopedEventBus<TimeRange> predictionListener;
    @VisibleForTesting
    public ScopedEventBus<DefaultCallback> resultListener;
    @VisibleForTesting
    public ScopedEventBus<BooleanFlag> resetListener;
    @VisibleForTesting
    public ScopedEventBus<BoolHolder> stopListener;
    private final ConsentManager2 powerState;
    private final SensorStatusProvider sensorMonitor;
    private final EventSink jobScheduler;
    private final SettingsProvider config;
    private final PredictionStore storage;
    private final Clock timeSource;

    /**
     * Wall-clock times of fired alarms. The PriorityQueue keeps the smallest, meaning the oldest,
     * at its head, which pruneExpired and computeDelay rely on. resetSchedule and unregister
     * replace the whole queue, so don't hold references to it.
     */
    @SuppressWarnings("InstanceVariableMayNotBeInitialized")
    @NonNull
    @VisibleForTesting
    public Queue<Long> timestamps;

    /**
     * Order matters: config must be assigned before loadTiming, the estimator and the queue
     * capacity read from it. The listeners are only created here; unregister attaches them to the
     * bus.
     */
    private LocationScheduler(SchedulerBuilder schedulerBuilder) {
        super(SchedulerBuilder.getTaskRunner(schedulerBuilder));
        ContextHolder.setAppContext(SchedulerBuilder.getContext(schedulerBuilder));
        timeSource = SchedulerBuilder.getTimeSource(schedulerBuilder);
        jobScheduler = SchedulerBuilder.getJobScheduler(schedulerBuilder);
        powerState = SchedulerBuilder.getPowerState(schedulerBuilder);
        storage = SchedulerBuilder.getStorage(schedulerBuilder);
        sensorMonitor = SchedulerBuilder.getSensorMonitor(schedulerBuilder);
        config = SchedulerBuilder.getConfig(schedulerBuilder);
        timing = loadTiming();
        estimator = new JitteredScheduler.Builder().setClock(timeSource).setWindows(config.getSetting(StringConstants3.stringConstant136, scheduleWindows)).build();
        // Network actions are acted on only while canSchedule holds.
        locationListener = new ScopedEventBus<>(new WeakEventForwarder<NetworkChangeEvent>(this) {
            @Override
            public void handleEvent(NetworkChangeEvent event) {
                if(isSchedulable(LocationScheduler.this)) {
                    onAction(LocationScheduler.this, event.getEventName());
                }
            }
        });
        predictionListener = new ScopedEventBus<>(new WeakEventForwarder<TimeRange>(this) {
            @Override
            public void handleEvent(TimeRange event) {
                if(isSchedulable(LocationScheduler.this)) {
                    LocationScheduler.onResult(LocationScheduler.this, event.getFirst());
                }
            }
        });
        // The cast holds because unregister registers this listener for TokenHolder2 events.
        resultListener = new ScopedEventBus<>(new WeakEventForwarder<DefaultCallback>(this) {
            @Override
            public void handleEvent(DefaultCallback event) {
                onTiming(LocationScheduler.this, ((TokenHolder2) event).getToken());
            }
        });
        resetListener = new ScopedEventBus<>(new WeakEventForwarder<BooleanFlag>(this) {
            @Override
            public void handleEvent(BooleanFlag event) {
                triggerReschedule(LocationScheduler.this);
            }
        });
        // Stops scheduling through onResume when scheduling is no longer allowed or the event
        // carries false.
        stopListener = new ScopedEventBus<>(new WeakEventForwarder<BoolHolder>(this) {
            @Override
            public void handleEvent(BoolHolder event) {
                if(!isSchedulable(LocationScheduler.this) || !event.getValue()) {
                    LocationScheduler.this.onResume();
                }
            }
        });
        // Capacity comes from the same setting that computeDelay treats as the saturation size.
        timestamps = new PriorityQueue<>(config.getSetting(StringConstants3.stringConstant137, QUEUE_CAPACITY));
    }

    /**
     * Builds one alarm request: the given delay becomes both the timestamp and the max age, and
     * the priority comes from getFlags. The LocationReceiverJobService fallback is added only when
     * Preconditions.isAvailable().
     */
    private void scheduleAlarm(long timeoutMillis) {
        final RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder().setLevel(JOB_ID).setSessionId(AppSettings.StoreNames.sixthStoreName()).setTag(LocationIntents.describeAction(AppSettings.StoreNames.sixthStoreName())).setTimeoutMillis(HALF_HOUR_MILLIS).setTimestampMillis(timeoutMillis).setMaxAgeMillis(timeoutMillis).setTargetClass(LocationReceiver.class).setPriority(getFlags());

        if (Preconditions.isAvailable()) {
            builder.setFallbackClass(LocationReceiverJobService.class);
        }

        jobScheduler.accepts(builder.build());
    }

    /**
     * Collects dependencies: context and task runner are required up front, and the rest stay null
     * unless their setters are called. The private constructor reads them through the static
     * getters.
     */
    public static class SchedulerBuilder {
        private final Context context;
        private final EventBus3 taskRunner;

        private Clock timeSource;
        private ConsentManager2 powerState;
        private EventSink jobScheduler;
        private SettingsProvider config;
        private SensorStatusProvider sensorMonitor;
        private PredictionStore storage;

        public SchedulerBuilder(Context context, EventBus3 taskRunner) {
            this.context = context;
            this.taskRunner = taskRunner;
        }

        public SchedulerBuilder setTimeSource(Clock clock) {
            this.timeSource = clock;
            return this;
        }

        public SchedulerBuilder setJobScheduler(EventSink jobScheduler) {
            this.jobScheduler = jobScheduler;
            return this;
        }

        public SchedulerBuilder setPowerState(ConsentManager2 powerState) {
            this.powerState = powerState;
            return this;
        }

        public SchedulerBuilder setSensorMonitor(SensorStatusProvider sensorMonitor) {
            this.sensorMonitor = sensorMonitor;
            return this;
        }

        public SchedulerBuilder setConfig(SettingsProvider config) {
            this.config = config;
            return this;
        }

        public SchedulerBuilder setStorage(PredictionStore storage) {
            this.storage = storage;
            return this;
        }

        public LocationScheduler build() {
            return new LocationScheduler(this);
        }

        public static EventBus3 getTaskRunner(@SuppressWarnings("TypeMayBeWeakened") SchedulerBuilder schedulerBuilder) {
            return schedulerBuilder.taskRunner;
        }

        public static ConsentManager2 getPowerState(@SuppressWarnings("TypeMayBeWeakened") SchedulerBuilder schedulerBuilder) {
            return schedulerBuilder.powerState;
        }

        public static Context getContext(@SuppressWarnings("TypeMayBeWeakened") SchedulerBuilder schedulerBuilder) {
            return schedulerBuilder.context;
        }

        public static EventSink getJobScheduler(@SuppressWarnings("TypeMayBeWeakened") SchedulerBuilder schedulerBuilder) {
            return schedulerBuilder.jobScheduler;
        }

        public static SettingsProvider getConfig(@SuppressWarnings("TypeMayBeWeakened") SchedulerBuilder schedulerBuilder) {
            return schedulerBuilder.config;
        }

        public static SensorStatusProvider getSensorMonitor(@SuppressWarnings("TypeMayBeWeakened") SchedulerBuilder schedulerBuilder) {
            return schedulerBuilder.sensorMonitor;
        }

        public static PredictionStore getStorage(@SuppressWarnings("TypeMayBeWeakened") SchedulerBuilder schedulerBuilder) {
            return schedulerBuilder.storage;
        }

        public static Clock getTimeSource(@SuppressWarnings("TypeMayBeWeakened") SchedulerBuilder schedulerBuilder) {
            return schedulerBuilder.timeSource;
        }
    }

    /**
     * True when the stamp is older than now minus max age; with a 60 min max age, a stamp 61 min
     * old is expired.
     */
    private boolean isExpired(long timestamp) {
        return timestamp < System.currentTimeMillis() - (timing.getMaxAgeMillis());
    }

    /**
     * Counts of 0 or below become 1. When the setting is 0, its default, the delay is a flat
     * interval; otherwise it grows linearly, so count 3 with a 5 min interval gives 15 min.
     */
    private long delayForCount(int count) {
        if(count <= SCHEDULE_ZERO) {
            count = FLAG_ONE;
        }
        if(SCHEDULE_NONE == config.getSetting(StringConstants3.stringConstant139, SCHEDULE_NONE)) {
            return timing.getIntervalMillis();
        } else {
            return (count * timing.getIntervalMillis());
        }
    }

    /**
     * Doubles for each alarm beyond the threshold. With cap 6 and a 5 min interval, count 6 gives
     * 2 to the power 1 times 5, which is 10 min, and count 8 gives 40 min.
     */
    private long backoffDelay(int count, int cap) {
        return (long) Math.pow(2, count - cap + FLAG_ONE) * timing.getIntervalMillis();
    }

    /**
     * Prunes before adding so stale stamps don't count toward the next delay, then persists the
     * whole queue.
     */
    private void recordTime(long ts) {
        pruneExpired();
        timestamps.add(ts);
        storage.setAlarmQueue(timestamps);
    }

    /**
     * Transit and unknown activity keep the backoff running; any other activity restarts from an
     * empty queue through resetSchedule.
     */
    private void handleResult(@NonNull MotionActivity motionActivity) {
        if(motionActivity.isTransit() || motionActivity.isUnknown()) {
            storage.setLastAlarmOrigin("predictor");
            scheduleAlarm(computeDelay());
        } else {
            resetSchedule();
        }
    }

    /**
     * Static bridges that let the anonymous listener classes reach private instance methods.
     */
    private static boolean isSchedulable(LocationScheduler locationScheduler) {
        return locationScheduler.canSchedule();
    }

    private static void triggerReschedule(LocationScheduler locationScheduler) {
        locationScheduler.rescheduleIfAllowed();
    }

    private static void onResult(LocationScheduler locationScheduler, MotionActivity motionActivity) {
        locationScheduler.handleResult(motionActivity);
    }

    private static void onTiming(LocationScheduler locationScheduler, ScanConfig2 timing) {
        locationScheduler.applyTiming(timing);
    }

    private static void onAction(LocationScheduler locationScheduler, String action) {
        locationScheduler.handleAction(action);
    }

    /**
     * Acts only when the timing actually differs. It then replays the last stored prediction under
     * the new values, or stops scheduling when scheduling is not allowed.
     */
    private void applyTiming(ScanConfig2 timing) {
        if(!this.timing.equals(timing)) {
            this.timing = timing;
            if(canSchedule()) {
                TimeRange timedPrediction = storage.loadPair();
                if(timedPrediction != null) {
                    handleResult(timedPrediction.getFirst());
                }
            } else {
                onResume();
            }
        }
    }

    /**
     * Null actions are ignored. Elapsed time is read before any handling, and only the alarm
     * action carries the stored origin as the sample value. Unrecognised actions dispatch nothing.
     */
    private void handleAction(String action) {
        String location = null;
        String eventName = null;

        if(action != null) {
            final long time = timeSource.getElapsed();

            if(action.equals(AppSettings.StoreNames.sixthStoreName())) {
                location = storage.getLastAlarmOrigin();
                // Uses wall-clock time because isExpired and computeDelay compare against
                // System.currentTimeMillis.
                recordTime(System.currentTimeMillis());
                eventName = "alarm";
            } else if(action.equals(AppSettings.StoreNames.fifthStoreName())) {
                clearState();
                eventName = "recovery_alarm";
            } else if(action.equals("android.intent.action.BOOT_COMPLETED")) {
                clearState();
                eventName = "boot_completed";
            } else {
                eventName = "unknown";
            }

            if(!eventName.equals("unknown")) {
                dispatch(new TimedSample.Builder().setName(eventName).setTimestamp(time).setValue(location).build());
            }
        }
    }

    /**
     * Clears both the in-memory and the stored queue before scheduling. The origin becomes
     * "predictor" when the clamped delay equals max age, and "meaningful_time" otherwise.
     */
    private void resetSchedule() {
        timestamps = new PriorityQueue<>(config.getSetting(StringConstants3.stringConstant137, QUEUE_CAPACITY));
        jobScheduler.setLevel(JOB_ID);

        storage.clearAlarmQueue();
        final long delay = computeInterval();
        if(delay == timing.getMaxAgeMillis()) {
            storage.setLastAlarmOrigin("predictor");
        } else {
            storage.setLastAlarmOrigin("meaningful_time");
        }
        scheduleAlarm(delay);
    }

    /**
     * All three must hold: the setting (default true), powerState.isConsentRequired() and
     * sensorMonitor.isAllowed().
     */
    private boolean canSchedule() {
        return config.getSetting(StringConstants3.stringConstant131, ENABLED) && powerState.isConsentRequired() && hasSensor();
    }

    /**
     * Picks one of three regimes by queue size. At or above the capacity setting it waits for the
     * oldest stamp to expire; at or above the threshold it backs off exponentially; below that it
     * uses delayForCount. The result is capped at max age and then raised to at least interval, so
     * interval wins if it is larger. Example: interval 5 min, max age 60 min, count 9, threshold 6
     * gives an 80 min backoff, which is capped to 60 min.
     */
    private long computeDelay() {
        final int count = timestamps.size();
        long delay;

        if(count >= config.getSetting(StringConstants3.stringConstant137, QUEUE_CAPACITY)) {
            // This is negative when the oldest stamp is already past max age; the final clamp
            // raises it to interval.
            delay = timestamps.peek() + timing.getMaxAgeMillis() - System.currentTimeMillis();
        } else {
            final int threshold = config.getSetting(StringConstants3.stringConstant138, DEFAULT_COUNT_THRESHOLD);
            if(count >= threshold) {
                delay = backoffDelay(count, threshold);
            } else {
                delay = delayForCount(count);
            }
        }

        return Math.max(Math.min(timing.getMaxAgeMillis(), delay), timing.getIntervalMillis());
    }

    private void clearState() {
        storage.clearAlarmQueue();
    }

    /**
     * Clamps the estimator's delay in the opposite order from computeDelay: first at least
     * interval, then at most max age, so max age wins if interval is larger.
     */
    private long computeInterval() {
        final long nextDelay = estimator.nextDelayMillis();

        return Math.min(timing.getMaxAgeMillis(), Math.max(timing.getIntervalMillis(), nextDelay));
    }

    /**
     * Static, so it needs no instance. It acts only when LocationSdkModules.CURRENT is ready, and
     * passes the same three values as onResume to the sensor provider's EventSink.
     */
    public static void registerSchedule() {
        if(LocationSdkModules.CURRENT.isReady()) {
            final EventSink collectorScheduler = ComponentProvider2.getSensorProvider();
            collectorScheduler.setLevel(JOB_ID);
            collectorScheduler.setLevel(JOB_KIND_PRIMARY);
            collectorScheduler.setLevel(6);
        }
    }

    /**
     * The queue is ordered oldest first, so stopping at the first unexpired stamp leaves only
     * unexpired ones behind it.
     */
    private void pruneExpired() {
        while(!timestamps.isEmpty() && isExpired(timestamps.peek())) {
            timestamps.poll();
        }
    }

    @SourceTag
    private int getFlags() {
        // The setting true, its default, gives SCHEDULE_NONE (0); false gives FLAG_ONE (1).
        return config.getSetting(StringConstants3.stringConstant149, ENABLED) ? SCHEDULE_NONE : FLAG_ONE;
    }

    @NonNull
    private ScanConfig2 loadTiming() {
        ScanConfig2 scanConfig2 = ScanResult2.fromSettings(config);
        if(scanConfig2 == null) {
            scanConfig2 = new ScanConfig2();
        }
        return scanConfig2;
    }

    private boolean hasSensor() {
        return sensorMonitor.isAllowed();
    }

    private void rescheduleIfAllowed() {
        if(canSchedule()) {
            TimeRange timedPrediction = storage.loadPair();
            if(timedPrediction != null) {
                handleResult(timedPrediction.getFirst());
            }
        } else {
            onResume();
        }
    }

    /**
     * Passes the job id and both job kinds to setLevel and clears the stored origin. It is called
     * wherever scheduling turns out not to be allowed.
     */
    @Override
    public void onResume() {
        jobScheduler.setLevel(JOB_ID);
        jobScheduler.setLevel(JOB_KIND_PRIMARY);
        jobScheduler.setLevel(6);
        storage.clearLastAlarmOrigin();
    }

    /**
     * Detaches all five listeners and drops the in-memory timestamps while keeping the stored
     * queue, then calls register().
     */
    @Override
    public void onPause() {
        eventBus.unregisterListener(NetworkChangeEvent.class, locationListener);
        eventBus.unregisterListener(TimeRange.class, predictionListener);
        eventBus.unregisterListener(TokenHolder2.class, resultListener);
        eventBus.unregisterListener(BooleanFlag.class, resetListener);
        eventBus.unregisterListener(BoolHolder.class, stopListener);
        timestamps.clear();
        register();
    }

    /**
     * Attaches the five listeners after the base-class work and reloads the queue from storage, so
     * alarms recorded earlier still count toward backoff.
     */
    @Override
    public void unregister() {
        super.unregister();
        eventBus.registerListener(TokenHolder2.class, resultListener);
        eventBus.registerListener(NetworkChangeEvent.class, locationListener);
        eventBus.registerListener(TimeRange.class, predictionListener);
        eventBus.registerListener(BooleanFlag.class, resetListener);
        eventBus.registerListener(BoolHolder.class, stopListener);
        timestamps = storage.getAlarmQueue();
    }

    /**
     * Passes only the two job kinds, not JOB_ID, to setLevel, and stops scheduling at once if it
     * is not allowed.
     */
    @Override
    public void onStart() {
        dispatch(new WrappedHolder(resultListener));
        jobScheduler.setLevel(JOB_KIND_PRIMARY);
        jobScheduler.setLevel(6);

        if(!canSchedule()) {
            onResume();
        }
    }
}
