/*
 * Reports whether the current time lies near any scan time scheduled by a JitteredScheduler,
 * dispatching RiskLevel 1 inside a window and 0 outside it. unregister rebuilds the scheduler from
 * the SCAN_SCHEDULE setting, passing three default ConfigRule entries; onPause calls register, and
 * onStart reports only when consent is required. scanner stays null until unregister has run, so
 * reportStatus depends on that order.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TimeWindowCollector extends ComponentBase {

    private static final String TAG = Logger.tagFor(TimeWindowCollector.class);
    /**
     * Passed as the default to getSetting for SCAN_SCHEDULE.
     */
    private static final Set<ConfigRule> windowTimes = new HashSet<>(
            Arrays.asList(new ConfigRule(12, 0), new ConfigRule(12, 30), new ConfigRule(13, 0)));
    @VisibleForTesting public static final long beforeWindowMillis;
    @VisibleForTesting public static final long afterWindowMillis;

    private final SettingsProvider repository;
    private final ConsentManager2 featureToggles;

    @VisibleForTesting public JitteredScheduler scanner;
    private final Clock clock;

    private String formatTime(long ts) {
        return new Date(ts).toString();
    }

    // Each range starts before and ends after the scheduled time
    private Set<LongRange> buildTimeRanges(Set<Long> timeStamps) {
        final Set<LongRange> result = new HashSet<>();
        for (Long ts : timeStamps) {
            // Example: a scheduled time of 3,600,000 ms gives the range 2,700,000 to 5,400,000 ms,
            // since the offsets are 900,000 and 1,800,000 ms.
            result.add(new LongRange(ts - beforeWindowMillis, ts + afterWindowMillis));
        }
        return result;
    }

    private boolean isInAnyRange(Set<LongRange> ranges, long time) {
        for (LongRange r : ranges) {
            // Returns on the first containing range, so overlapping ranges from close scheduled
            // times need no merging.
            if (r.contains(time)) return true;
        }
        return false;
    }

    @NonNull
    private ScanConfig2 loadResult() {
        ScanConfig2 config = ScanResult2.fromSettings(repository);
        return config == null ? new ScanConfig2() : config;
    }

    private void reportStatus() {
        Set<LongRange> ranges = buildTimeRanges(scanner.getScheduledTimeMillis());
        // The scheduler is built with this same clock, so scheduled times and getElapsed share one
        // time base.
        boolean isInWindow = isInAnyRange(ranges, clock.getElapsed());
        // Example: with the range above, a clock reading of 3,000,000 dispatches RiskLevel(1), and
        // 6,000,000 dispatches RiskLevel(0).
        dispatch(new RiskLevel(isInWindow ? 1 : 0));
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        register();
    }

    @Override
    public void unregister() {
        // The superclass teardown runs before the scheduler is replaced.
        super.unregister();
        loadResult();
        // A new scheduler replaces any earlier one, so a changed SCAN_SCHEDULE setting takes
        // effect on the next call.
        scanner = new JitteredScheduler.Builder()
                .setWindows(repository.getSetting(SettingKeys.SCAN_SCHEDULE,
                        windowTimes))
                .setClock(clock)
                .build();
    }

    @Override
    public void onStart() {
        if (featureToggles.isConsentRequired()) {
            reportStatus();
        }
    }

    private TimeWindowCollector(final TimeWindowCollector.Builder2 builder) {
        super(Builder2.getRegistry(builder));
        // Sets the app-wide context as a side effect of construction.
        ContextHolder.setAppContext(TimeWindowCollector.Builder2.getContext(builder));
        clock = TimeWindowCollector.Builder2.getClock(builder);
        featureToggles = TimeWindowCollector.Builder2.getFeatureToggles(builder);
        repository = TimeWindowCollector.Builder2.getRepository(builder);
    }

    static {
        // Windows open 15 minutes before and close 30 minutes after each scheduled time.
        beforeWindowMillis = TimeUnit.MINUTES.toMillis(15);
        afterWindowMillis = TimeUnit.MINUTES.toMillis(30);
    }

    /**
     * Context and event bus are required by the constructor; repository, feature toggles and clock
     * stay null unless set.
     */
    public static class Builder2 {

        private final Context context;
        private SettingsProvider repository;
        private ConsentManager2 featureToggles;
        private final EventBus3 registry;
        private Clock clock;

        public Builder2(Context context, EventBus3 registry) {
            this.context = context;
            this.registry = registry;
        }

        public TimeWindowCollector.Builder2 setFeatureToggles(
                final ConsentManager2 toggles) {
            this.featureToggles = toggles;
            return this;
        }

        public TimeWindowCollector.Builder2 setRepository(
                final SettingsProvider repositoryRef) {
            this.repository = repositoryRef;
            return this;
        }

        public TimeWindowCollector.Builder2 setClock(
                final Clock clock) {
            this.clock = clock;
            return this;
        }

        public TimeWindowCollector build() {
            return new TimeWindowCollector(this);
        }

        public static EventBus3 getRegistry(TimeWindowCollector.Builder2 builder2) {
            return builder2.registry;
        }

        public static Context getContext(TimeWindowCollector.Builder2 builder2) {
            return builder2.context;
        }

        public static SettingsProvider getRepository(TimeWindowCollector.Builder2 builder2) {
            return builder2.repository;
        }

        public static ConsentManager2 getFeatureToggles(
                TimeWindowCollector.Builder2 builder2) {
            return builder2.featureToggles;
        }

        public static Clock getClock(TimeWindowCollector.Builder2 builder2) {
            return builder2.clock;
        }
    }
}
