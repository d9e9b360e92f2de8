package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;

public class ForegroundTracker implements Flusher {
    private static final long SESSION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(30L);
    private static final boolean TRACKING_ENABLED = true;

    private final EventSink2 analytics;
    private final EventBus3 eventBus;
    @VisibleForTesting
    public EventRegistration<AppStateChange> foregroundListener;
    private final SettingsProvider config;
    private final CrashReporter appState;

    private ForegroundTracker(final ForegroundTrackerBuilder builder) {
        this.eventBus = ForegroundTrackerBuilder.getEventBus(builder);
        this.analytics = ForegroundTrackerBuilder.getAnalytics(builder);
        this.appState = ForegroundTrackerBuilder.getAppState(builder);
        this.config = ForegroundTrackerBuilder.getConfig(builder);
        this.foregroundListener = new EventRegistration<>(LocationSdkModules.DEFAULT,
                Flusher.class.getSimpleName(), new Callback2<AppStateChange>() {
            @Override
            public void onResult(final AppStateChange state) {
                ForegroundTracker.this.handleStateChange(state);
            }
        });
    }

    @Override
    public void flush() {
        eventBus.registerListener(AppStateChange.class, foregroundListener);
        final String state = appState.getTag();
        handleStateChange(new AppStateChange(state == null ? "BACKGROUND" : state));
    }

    @VisibleForTesting
    public void handleStateChange(final AppStateChange state) {
        final boolean sessionsEnabled = config.getSetting(StringConstants3.stringConstant004, TRACKING_ENABLED);
        final boolean currentForeground = state.getValue().equals("FOREGROUND");
        final long timeout = config.getSetting(StringConstants3.stringConstant005, SESSION_TIMEOUT_MS);
        if (sessionsEnabled && currentForeground) {
            analytics.schedule("foreground", null, timeout);
        }
    }

    public static class ForegroundTrackerBuilder {
        private EventBus3 eventBus;
        private EventSink2 analytics;
        private SettingsProvider config;
        private CrashReporter appState;

        public ForegroundTrackerBuilder setAppState(final CrashReporter appState) {
            this.appState = appState;
            return this;
        }

        public ForegroundTrackerBuilder setEventBus(final EventBus3 eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public ForegroundTrackerBuilder setConfig(final SettingsProvider config) {
            this.config = config;
            return this;
        }

        public ForegroundTrackerBuilder setAnalytics(final EventSink2 analytics) {
            this.analytics = analytics;
            return this;
        }

        public ForegroundTracker build() {
            return new ForegroundTracker(this);
        }

        public static CrashReporter getAppState(ForegroundTrackerBuilder builder) {
            return builder.appState;
        }

        public static EventBus3 getEventBus(ForegroundTrackerBuilder builder) {
            return builder.eventBus;
        }

        public static EventSink2 getAnalytics(ForegroundTrackerBuilder builder) {
            return builder.analytics;
        }

        public static SettingsProvider getConfig(ForegroundTrackerBuilder builder) {
            return builder.config;
        }
    }
}
