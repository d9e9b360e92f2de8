/*
 * Selects process records worth reporting and registers them on an event bus, remembering a
 * timestamp so later runs skip older records. run2 checks isEnabled, then posts a task under
 * CLASS_NAME that asks the MemoryProbe for running processes, filters them and registers each
 * survivor with the EventBus3. filterEvents reads and rewrites the timestamp in a DatabaseFactory
 * handle, and asks the SettingsProvider, per record code, whether that kind is on. The constructor
 * puts the builder's context into ContextHolder, which the timestamp accessors read, so build must
 * come before either accessor is used.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public class CrashReporter2 implements SimpleCallback {

    private static final String TAG = Logger.tagFor(CrashReporter2.class);

    /**
     * Name of the DatabaseFactory handle that holds the exit_ts value.
     */
    private static final String CRASH_REPORTER_IMPL_CLASS = "com.alvotia.core.error.CrashReporterImpl";

    private final MemoryProbe preferences;
    private final SettingsProvider featureFlags;
    private final EventBus3 eventDao;

    private static final String EXIT_TS_KEY = "exit_ts";

    /**
     * Defaults for isFeatureEnabled when a setting is missing: init-failure and crash codes report
     * unless turned off, and low-memory and resource-usage codes stay off unless turned on.
     */
    private static final boolean INIT_FAILURE_DEFAULT = true;
    private static final boolean CRASH_DEFAULT = true;
    private static final boolean DEFAULT_ENABLED_FLAG = true;
    private static final boolean DISABLED_FLAG = false;
    private static final boolean OPT_OUT_FLAG = false;

    private static final boolean ENABLED_BY_DEFAULT = true;

    private static final String CLASS_NAME = CrashReporter2.class.getSimpleName();

    public static MemoryProbe getPreferences(CrashReporter2 crashReporter) {
        return crashReporter.preferences;
    }

    public static EventBus3 getEventDao(CrashReporter2 crashReporter) {
        return crashReporter.eventDao;
    }

    @VisibleForTesting
    public long getLastExitTimestamp() {
        // Gives 0 when nothing is saved, so on a first run only the code checks in filterEvents
        // limit records with non-negative timeouts.
        return getReporterBuilder(ContextHolder.getAppContext()).getLong(EXIT_TS_KEY, 0);
    }

    @VisibleForTesting
    public void setLastExitTimestamp(long timestamp) {
        getReporterBuilder(ContextHolder.getAppContext()).putLong(EXIT_TS_KEY, timestamp).save();
    }

    private DatabaseFactory.DatabaseHandle getReporterBuilder(Context context) {
        // On IllegalArgumentException the open is tried once more; a second failure reaches the
        // caller.
        try {
            return DatabaseFactory.getInstance(context).open(CRASH_REPORTER_IMPL_CLASS);
        } catch (IllegalArgumentException ex) {
            return DatabaseFactory.getInstance(context).open(CRASH_REPORTER_IMPL_CLASS);
        }
    }

    public static List filterEvents(CrashReporter2 reporter, List events) {
        return reporter.filterEvents(events);
    }

    @NonNull
    private List<ScheduledJob> filterEvents(List<ScheduledJob> processes) {
        List<ScheduledJob> result = new ArrayList<>();

        // A null list gives an empty result and leaves the stored timestamp untouched.
        if (processes == null) {
            return result;
        }

        long lastExitTs = getLastExitTimestamp();

        // maxTs starts at the stored value and counts every record, rejected ones too, so the
        // saved cutoff never moves back. Example: with 100 stored and timeouts 90, 120 and 150, at
        // most the 120 and 150 records are kept, and 150 is saved.
        long maxTs = lastExitTs;

        for (ScheduledJob job : processes) {
            if (job.getTimeout() >= lastExitTs && StatusCodes.isKnownCode(job.getPriority()) && isFeatureEnabled(job.getPriority())) {
                result.add(job);
            }
            if (job.getTimeout() >= maxTs) {
                maxTs = job.getTimeout();
            }
        }

        setLastExitTimestamp(maxTs);

        return result;
    }

    /**
     * Codes 7, 6, 5 and 4 default to on, 3 and 9 default to off, and any other code is off without
     * reading a setting.
     */
    private boolean isFeatureEnabled(int code) {
        boolean result;
        switch (code) {
            case 7:
                result = featureFlags.getSetting(StringConstants3.INIT_FAILURE_REPORT_ENABLED, INIT_FAILURE_DEFAULT);
                break;
            case 6:
                result = featureFlags.getSetting(StringConstants3.ANR_REPORT_ENABLED, CRASH_DEFAULT);
                break;
            case 5:
                result = featureFlags.getSetting(StringConstants3.NATIVE_CRASH_REPORT_ENABLED, CRASH_DEFAULT);
                break;
            case 4:
                result = featureFlags.getSetting(StringConstants3.CRASH_REPORT_ENABLED, CRASH_DEFAULT);
                break;
            case 3:
                result = featureFlags.getSetting(StringConstants3.LOW_MEMORY_REPORT_ENABLED, DISABLED_FLAG);
                break;
            case 9:
                result = featureFlags.getSetting(StringConstants3.RESOURCE_USAGE_REPORT_ENABLED, DISABLED_FLAG);
                break;
            default:
                result = OPT_OUT_FLAG;
                break;
        }
        return result;
    }

    @VisibleForTesting
    public boolean isEnabled() {
        return Preconditions.isAndroid11OrLater();
    }

    @VisibleForTesting
    public CrashReporter2(Builder2 builder) {
        // Done first because getLastExitTimestamp and setLastExitTimestamp look the context up in
        // ContextHolder.
        ContextHolder.setAppContext(Builder2.getContext(builder));
        this.preferences = Builder2.getPreferences(builder);
        this.eventDao = Builder2.getEventDao(builder);
        this.featureFlags = Builder2.getFeatureFlags(builder);
    }

    public static Builder2 builder() {
        return new Builder2();
    }

    @Override
    public void run2() {
        if (isEnabled()) {
            eventDao.postToKey(CLASS_NAME, CommonComponents.EVENTS,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The static accessors are used here to reach the outer instance's
                            // fields and its private filter from the anonymous Runnable.
                            List<ScheduledJob> processes = getPreferences(CrashReporter2.this).getRunningProcesses();
                            for (ScheduledJob job : (List<ScheduledJob>) filterEvents(
                                    CrashReporter2.this, processes)) {
                                getEventDao(CrashReporter2.this).register(job);
                            }
                        }
                    });
        }
    }

    /**
     * Setter builder with no checks, so an unset dependency reaches the constructor as null. Get
     * one through CrashReporter2.builder(), since its constructor is private.
     */
    public static class Builder2 {

        private Context context;
        private MemoryProbe preferences;
        private SettingsProvider featureFlags;
        private EventBus3 eventDao;

        private Builder2() {
        }

        public static Context getContext(Builder2 builder) {
            return builder.context;
        }

        public static MemoryProbe getPreferences(Builder2 builder) {
            return builder.preferences;
        }

        public static SettingsProvider getFeatureFlags(Builder2 builder) {
            return builder.featureFlags;
        }

        public static EventBus3 getEventDao(Builder2 builder) {
            return builder.eventDao;
        }

        public Builder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder2 setPreferences(MemoryProbe preferences) {
            this.preferences = preferences;
            return this;
        }

        public Builder2 setEventDao(EventBus3 eventDao) {
            this.eventDao = eventDao;
            return this;
        }

        public Builder2 setFeatureFlags(SettingsProvider featureFlags) {
            this.featureFlags = featureFlags;
            return this;
        }

        public CrashReporter2 build() {
            return new CrashReporter2(this);
        }
    }
}
