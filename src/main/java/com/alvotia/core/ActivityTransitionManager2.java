/*
 * Turns activity and settings events into transition requests sent through dispatch. Five
 * ScopedEventBus fields wrap forwarders built in the constructor. onPause registers them on
 * eventBus by event class and then calls register, and unregister removes the same five. When
 * isActivityEnabled passes, the latest MotionActivity, taken from a TimeRange event or from the
 * stored pair, decides which configured ConfigRule set goes out with request id 1 and which with
 * id 2. When the gate fails, onResume sends the union of both sets with id 2. currentConfig is
 * loaded from settings at construction and is replaced only when a different config arrives.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.HashSet;
import java.util.Set;

public class ActivityTransitionManager2 extends ComponentBase {
    private static final String TAG = Logger.tagFor(ActivityTransitionManager2.class);
    /**
     * Fallback for ACTIVITY_TRANSITIONS_ENABLED when no value is stored, so the feature counts as
     * on unless settings turn it off.
     */
    private static final boolean IS_ENABLED_BY_DEFAULT = true;
    /**
     * Fallback for ACTIVITY_BASED_REQUESTS_ENABLED in requestActivityUpdate; with true,
     * activity-based requests go ahead when that setting is absent.
     */
    private static final boolean ALLOW_PERMISSION_RECHECK = true;

    /**
     * Clock whose elapsed time is stamped on each TimedSample built in the activityEvents
     * forwarder.
     */
    private final Clock settings;
    /**
     * Its isConsentRequired result is one of the three conditions that isActivityEnabled requires.
     */
    private final ConsentManager2 activityChecker;
    /**
     * Supplies the stored TimeRange used by updateConfig and refreshState; loadPair may return
     * null, which both callers check.
     */
    private final PredictionStore activityProvider;
    private final SensorStatusProvider sensorChecker;
    /**
     * Source of the feature gates and of the default and extended ConfigRule sets, each read with
     * a fallback from ScanConfig2.
     */
    private final SettingsProvider preferences;

    /**
     * Registered under TokenHolder2.class in onPause, so the cast in its handler relies on only
     * TokenHolder2 messages reaching it; the token goes to updateConfig.
     */
    @VisibleForTesting
    public ScopedEventBus<DefaultCallback> sessionEvents;

    /**
     * Each TimeRange event passes its first activity to requestActivityUpdate, but only while the
     * gate is open.
     */
    @VisibleForTesting
    public ScopedEventBus<TimeRange> locationUpdates;

    /**
     * Besides emitting samples, this bus object is the payload attached to every request built in
     * scheduleRequest.
     */
    @VisibleForTesting
    public ScopedEventBus<TimingConfig> activityEvents;

    /**
     * Any BooleanFlag triggers refreshState; the flag's value is not read.
     */
    @VisibleForTesting
    public ScopedEventBus<BooleanFlag> sdkStartEvents;

    /**
     * Reacts to BoolHolder events by re-sending the combined rule set in some cases; see the
     * handler.
     */
    @VisibleForTesting
    public ScopedEventBus<BoolHolder> stateEvents;

    /**
     * Never null after construction, because loadConfig falls back to a new ScanConfig2;
     * updateConfig compares against it with equals.
     */
    @VisibleForTesting
    public ScanConfig2 currentConfig;

    private ActivityTransitionManager2(final Builder2 builder) {
        super(builder.listener);

        // Sets the global app context before anything else, so code that reads ContextHolder, such
        // as Logger.logCriticalError, can use it.
        ContextHolder.setAppContext(builder.context);

        settings = builder.settings;

        activityChecker = builder.activityChecker;

        activityProvider = builder.activityProvider;

        sensorChecker = builder.sensorChecker;

        preferences = builder.preferences;

        // Must come after the preferences assignment, because loadConfig reads from preferences.
        currentConfig = loadConfig();

        locationUpdates = new ScopedEventBus<>(new WeakEventForwarder<TimeRange>(this) {
            @Override
            public void handleEvent(TimeRange prediction) {
                if (isActivityEnabled()) {
                    requestActivityUpdate(prediction.getFirst());
                }
            }
        });

        sessionEvents = new ScopedEventBus<>(new WeakEventForwarder<DefaultCallback>(this) {
            @Override
            public void handleEvent(DefaultCallback message) {
                updateConfig(((TokenHolder2) message).getToken());
            }
        });

        activityEvents = new ScopedEventBus<>(new WeakEventForwarder<TimingConfig>(this) {
            @Override
            public void handleEvent(TimingConfig data) {
                if (isActivityEnabled()) {
                    // The sample count comes from the event's secondary count, and the timestamp
                    // comes from the clock at the moment the event is handled.
                    final TimedSample sample = new TimedSample.Builder()
                            .setName("activity_transition")
                            .setCount(data.getSecondaryCount())
                            .setTimestamp(settings.getElapsed())
                            .build();

                    dispatch(sample);
                }
            }
        });

        sdkStartEvents = new ScopedEventBus<>(new WeakEventForwarder<BooleanFlag>(this) {
            @Override
            public void handleEvent(BooleanFlag event) {
                refreshState();
            }
        });

        stateEvents = new ScopedEventBus<>(new WeakEventForwarder<BoolHolder>(this) {
            @Override
            public void handleEvent(BoolHolder event) {
                // Sends both rule sets when the feature is off or the event value is false; when
                // the gate passes and the value is true, nothing happens.
                if (!isActivityEnabled() || !event.getValue()) {
                    ActivityTransitionManager2.this.onResume();
                }
            }
        });
    }

    /**
     * Sends the union of the default and extended rule sets with id 2, without looking at the
     * current activity.
     */
    @Override
    public void onResume() {
        requestTransitionsForAll();
    }

    /**
     * Registers all five forwarders by event class and then calls register; unregister undoes the
     * same five registrations.
     */
    @Override
    public void onPause() {
        eventBus.registerListener(TokenHolder2.class, sessionEvents);
        eventBus.registerListener(TimeRange.class, locationUpdates);
        eventBus.registerListener(TimingConfig.class, activityEvents);
        eventBus.registerListener(BooleanFlag.class, sdkStartEvents);
        eventBus.registerListener(BoolHolder.class, stateEvents);

        register();
    }

    @Override
    public void unregister() {
        // The base class is unregistered first, and the five listeners are removed afterwards.
        super.unregister();

        eventBus.unregisterListener(TokenHolder2.class, sessionEvents);
        eventBus.unregisterListener(TimeRange.class, locationUpdates);
        eventBus.unregisterListener(TimingConfig.class, activityEvents);
        eventBus.unregisterListener(BooleanFlag.class, sdkStartEvents);
        eventBus.unregisterListener(BoolHolder.class, stateEvents);
    }

    /**
     * Acts only when the gate fails, sending the combined set; when it passes, nothing is
     * requested here.
     */
    @Override
    public void onStart() {
        if (!isActivityEnabled()) {
            onResume();
        }
    }

    /**
     * The constructor requires only the context and the event bus; build does no checks, so any
     * collaborator left unset reaches the manager as null.
     */
    public static class Builder2 {
        private final Context context;
        private final EventBus3 listener;
        private ConsentManager2 activityChecker;
        private SensorStatusProvider sensorChecker;
        private SettingsProvider preferences;
        private Clock settings;
        private PredictionStore activityProvider;

        public Builder2(
                Context context,
                EventBus3 listener
        ) {
            this.context = context;
            this.listener = listener;
        }

        public Builder2 setActivityChecker(ConsentManager2 activityChecker) {
            this.activityChecker = activityChecker;
            return this;
        }

        public Builder2 setSensorChecker(SensorStatusProvider sensorChecker) {
            this.sensorChecker = sensorChecker;
            return this;
        }

        public Builder2 setPreferences(SettingsProvider preferences) {
            this.preferences = preferences;
            return this;
        }

        public Builder2 setSettings(Clock settings) {
            this.settings = settings;
            return this;
        }

        public Builder2 setActivityProvider(PredictionStore activityProvider) {
            this.activityProvider = activityProvider;
            return this;
        }

        public ActivityTransitionManager2 build() {
            return new ActivityTransitionManager2(this);
        }
    }

    /**
     * Packs the request id, the rule set and the activityEvents bus into a VersionedPayload and
     * dispatches it. Id 1 carries the set chosen for the current activity; id 2 carries the other
     * set or the combined one.
     */
    private void scheduleRequest(int requestId, Set<ConfigRule> priorities) {
        dispatch(
                new VersionedPayload.VersionedPayloadBuilder(requestId)
                        .setTags(priorities)
                        .setPayload(activityEvents)
                        .build()
        );
    }

    /**
     * Example: a stationary activity sends the extended set with id 2, then the default set with
     * id 1. A transit or unknown activity does the reverse, sending the default set with 2 and the
     * extended set with 1.
     */
    private void requestActivityUpdate(@NonNull MotionActivity currentActivity) {
        // Stops before any request when activity-based requests are switched off in settings.
        if (!preferences.getSetting(StringConstants3.ACTIVITY_BASED_REQUESTS_ENABLED, ALLOW_PERMISSION_RECHECK)) {
            return;
        }

        SettingsProvider provider;
        String key;
        Set<ConfigRule> defaultValue;

        // The set requested with 1 depends on the current activity; the other set is requested with 2
        if (currentActivity.isTransit() || currentActivity.isUnknown()) {

            scheduleRequest(
                    2,
                    preferences.getSettingSet(
                            StringConstants3.DEFAULT_PAIRS_KEY,
                            ScanConfig2.DEFAULT_PAIRS
                    )
            );

            provider = preferences;
            key = StringConstants3.EXTENDED_PAIRS_KEY;
            defaultValue = ScanConfig2.EXTENDED_DEFAULT_PAIRS;
        } else {
            // Activities that are neither transit, unknown nor stationary send nothing at all.
            if (!currentActivity.isStationary()) {
                return;
            }

            scheduleRequest(
                    2,
                    preferences.getSettingSet(
                            StringConstants3.EXTENDED_PAIRS_KEY,
                            ScanConfig2.EXTENDED_DEFAULT_PAIRS
                    )
            );

            provider = preferences;
            key = StringConstants3.DEFAULT_PAIRS_KEY;
            defaultValue = ScanConfig2.DEFAULT_PAIRS;
        }

        // Runs after the id 2 request in both branches, so id 1 is always dispatched second.
        scheduleRequest(1, provider.getSettingSet(key, defaultValue));
    }

    /**
     * A config equal to the current one is ignored. A new one replaces currentConfig and then,
     * like refreshState, either re-requests for the stored activity or falls back to onResume.
     */
    private void updateConfig(ScanConfig2 config) {
        if (currentConfig.equals(config)) {
            return;
        }

        currentConfig = config;

        if (isActivityEnabled()) {
            final TimeRange prediction = activityProvider.loadPair();

            // With no stored pair, this branch sends nothing.
            if (prediction != null) {
                requestActivityUpdate(prediction.getFirst());
            }
        } else {
            onResume();
        }
    }

    @NonNull
    private ScanConfig2 loadConfig() {
        ScanConfig2 preferencesConfig = ScanResult2.fromSettings(preferences);

        if (preferencesConfig == null) {
            return new ScanConfig2();
        }

        return preferencesConfig;
    }

    /**
     * Copies the default set into a new HashSet before adding the extended set, so the set
     * returned by getSettingSet is left unchanged and duplicates collapse. Example: {A,B} and
     * {B,C} become {A,B,C}, sent with id 2.
     */
    private void requestTransitionsForAll() {
        final Set<ConfigRule> allPriorities = new HashSet<>(
                preferences.getSettingSet(
                        StringConstants3.DEFAULT_PAIRS_KEY,
                        ScanConfig2.DEFAULT_PAIRS
                )
        );

        allPriorities.addAll(
                preferences.getSettingSet(
                        StringConstants3.EXTENDED_PAIRS_KEY,
                        ScanConfig2.EXTENDED_DEFAULT_PAIRS
                )
        );

        scheduleRequest(2, allPriorities);
    }

    /**
     * All three conditions must hold: the setting (true by default), isConsentRequired returning
     * true, and sensor permission. The && operator skips the later checks once one of them fails.
     */
    private boolean isActivityEnabled() {
        return preferences.getSetting(StringConstants3.ACTIVITY_TRANSITIONS_ENABLED, IS_ENABLED_BY_DEFAULT)
                && activityChecker.isConsentRequired()
                && hasSensorPermission();
    }

    /**
     * Called for every BooleanFlag event; its body matches the tail of updateConfig.
     */
    private void refreshState() {
        if (isActivityEnabled()) {
            final TimeRange prediction = activityProvider.loadPair();

            if (prediction != null) {
                requestActivityUpdate(prediction.getFirst());
            }
        } else {
            onResume();
        }
    }

    private boolean hasSensorPermission() {
        return sensorChecker.isAllowed();
    }
}
