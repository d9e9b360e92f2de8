/*
 * Tracks whether the app is in the foreground or background, a user session kept current by a
 * heartbeat timer, and per-screen sessions. It reports these as bus events and persists them in
 * SessionStore. Lifecycle callbacks set stateRef at once and post their session work to a
 * WorkerThread; timer ticks are also posted there. setExceptionHandler must run first: it creates
 * that worker, posts recovery of any stored sessions, and attaches the listener last.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class UserSessionTracker implements CrashReporter {
    /**
     * Replaced by a new record each time the heartbeat starts; endSession does not null it.
     */
    @VisibleForTesting
    public SeenRecord userSession;
    @VisibleForTesting
    public SeenRecord screenSession;
    /**
     * Non-null exactly while the heartbeat runs; startHeartbeat uses it as its already-started
     * guard.
     */
    @VisibleForTesting
    public Timer timer;
    @VisibleForTesting
    public long intervalMillis;
    /**
     * The last screen accepted by switchScreen; null means the next screen is treated as the
     * session's first.
     */
    private String currentScreen;

    private final AppActionTracker appStateMonitor;
    private final EventBus3 eventBus;
    private final Clock clock;
    private final SessionStore sessionStorage;
    /**
     * Set on the callback thread and read by getTag, so the AtomicReference gives readers on other
     * threads the latest value.
     */
    private final AtomicReference<String> stateRef;
    @VisibleForTesting
    public boolean screenTrackingEnabled;
    @VisibleForTesting
    public AppActionTracker.Listener lifecycleListener;
    private WorkerThread worker;

    /**
     * This floor equals the default, so a configured value can only lengthen the period.
     */
    private static final long MIN_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10);
    public static final long DEFAULT_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10);

    public static class Builder2 {

        private Context context;
        private AppActionTracker appStateMonitor;
        private SettingsProvider config;
        private Clock clock;
        private EventBus3 eventBus;
        private SessionStore sessionStorage;
        private boolean screenTrackingEnabled;

        public Builder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder2 setAppStateMonitor(AppActionTracker appStateMonitor) {
            this.appStateMonitor = appStateMonitor;
            return this;
        }

        public Builder2 setSessionStorage(SessionStore sessionStorage) {
            this.sessionStorage = sessionStorage;
            return this;
        }

        public Builder2 setEventBus(EventBus3 eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public Builder2 setConfig(SettingsProvider config) {
            this.config = config;
            return this;
        }

        public Builder2 setClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public Builder2 setScreenTrackingEnabled(boolean screenTrackingEnabled) {
            this.screenTrackingEnabled = screenTrackingEnabled;
            return this;
        }

        public UserSessionTracker build() {
            // Six collaborators are required; screen tracking stays false unless it is set.
            Preconditions.requireNonNull((Object) context);
            Preconditions.requireNonNull(appStateMonitor);
            Preconditions.requireNonNull(clock);
            Preconditions.requireNonNull(config);
            Preconditions.requireNonNull(sessionStorage);
            Preconditions.requireNonNull(eventBus);

            return new UserSessionTracker(this);
        }
    }

    private UserSessionTracker(Builder2 builder) {
        screenTrackingEnabled = builder.screenTrackingEnabled;
        appStateMonitor = builder.appStateMonitor;
        clock = builder.clock;
        sessionStorage = builder.sessionStorage;
        eventBus = builder.eventBus;
        stateRef = new AtomicReference<>("BACKGROUND");

        this.lifecycleListener = new AppActionTracker.Listener() {
            @Override
            public void onActive() {
                stateRef.set("FOREGROUND");

                worker.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first-opening signal is emitted only while the stored flag is unset,
                        // and the flag is set before the signal is posted.
                        if (!sessionStorage.isFirstOpeningRegistered()) {
                            sessionStorage.setFirstOpeningRegistered(true);
                            eventBus.register(new NoOpSignal());
                        }
                        eventBus.register(new AppStateChange("FOREGROUND"));
                        // If the timer is already running, for example because a screen change
                        // started it, the existing session is kept.
                        startHeartbeat();
                    }
                });
            }

            @Override
            public void onInactive() {
                stateRef.set("BACKGROUND");
                worker.post(new Runnable() {
                    @Override
                    public void run() {
                        endSession();
                    }
                });
            }

            @Override
            public void onSessionChanged(final String screenName) {
                worker.post(new Runnable() {
                    @Override
                    public void run() {
                        eventBus.register(new StringWrapper(screenName));
                        // The screen name is posted even when screen tracking is off; switchScreen
                        // then ignores it.
                        switchScreen(screenName);
                    }
                });
            }

            @Override
            public void onClear() {
                worker.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshScreenSession();
                    }
                });
            }
        };

        this.intervalMillis = computeInterval(builder.config);
    }

    private long computeInterval(@NonNull SettingsProvider settings) {
        // Example: a configured 3000 ms becomes 10000 ms, while 60000 ms stays 60000 ms.
        long intervalMillis = settings.getSetting(StringConstants3.SESSION_HEARTBEAT_INTERVAL_MILLISECONDS, DEFAULT_INTERVAL_MILLIS);
        return Math.max(intervalMillis, MIN_INTERVAL_MILLIS);
    }

    private void startHeartbeat() {
        if (timer != null) {
            // Reentrant, already started
            return;
        }

        timer = new Timer();

        final long now = clock.getElapsed();
        userSession = new SeenRecord(UUID.randomUUID().toString(), now, now);

        // With a period, Timer.schedule repeats at a fixed delay and first fires one interval
        // after the start. Each tick runs on the timer's thread and posts the refresh to the
        // worker.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                worker.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshUserSession();
                    }
                });
            }
        }, intervalMillis, intervalMillis);
    }

    private void stopHeartbeat() {
        if (timer != null) {
            // Nulling the field lets the next startHeartbeat create a new timer and a new session.
            timer.purge();
            timer.cancel();
        }
        timer = null;
    }

    private void refreshUserSession() {
        final long now = clock.getElapsed();
        if (userSession != null) {
            // Saving the last-seen time on each tick leaves a stored session that
            // setExceptionHandler reports as ended if endSession never runs.
            userSession.setLastSeen(now);
            sessionStorage.saveUserSession(userSession);
        }

    }

    private void endSession() {
        // Stopping the timer first means no further ticks are scheduled for the session being
        // closed.
        stopHeartbeat();
        if (userSession != null) {
            final long now = clock.getElapsed();
            userSession.setLastSeen(now);

            // The screen and user sessions are closed with the same timestamp, and the screen pair
            // is posted before SessionEndedEvent.
            if (screenTrackingEnabled && screenSession != null) {
                screenSession.setLastSeen(now);
                eventBus.register(new FingerprintPair(screenSession, userSession));
                sessionStorage.clearScreenSession();
            }
            eventBus.register(new SessionEndedEvent(userSession));
        }
        // BACKGROUND is posted and the stored user session is cleared even when no user session
        // exists.
        eventBus.register(new AppStateChange("BACKGROUND"));
        sessionStorage.clearUserSession();
        // Clearing these makes the next screen after returning to the foreground count as the
        // session's first.
        currentScreen = null;
        screenSession = null;
    }

    private void refreshScreenSession() {
        final long now = clock.getElapsed();
        if (screenTrackingEnabled && screenSession != null) {
            screenSession.setLastSeen(now);
            sessionStorage.saveScreenSession(screenSession);
        }
    }

    private void switchScreen(String screenName) {
        if (!screenTrackingEnabled) {
            return;
        }

        if (!screenName.equals(currentScreen)) {
            long newScreenFirstSeen;
            if (currentScreen == null) {
                // First screen of the session starts together with the user session
                startHeartbeat();
                // If the heartbeat was already running, the first screen still takes the start
                // time of the existing user session.
                newScreenFirstSeen = userSession.getFirstSeen();
            } else {
                // Example: moving from screen A to screen B closes A now, posts the A/user pair,
                // clears the stored screen, and opens B at a fresh clock reading.
                screenSession.setLastSeen(clock.getElapsed());
                eventBus.register(new FingerprintPair(screenSession, userSession));
                sessionStorage.clearScreenSession();
                newScreenFirstSeen = clock.getElapsed();
            }

            screenSession = new SeenRecord(screenName, newScreenFirstSeen,
                    newScreenFirstSeen);
        }
        currentScreen = screenName;
    }

    @VisibleForTesting
    public void reset() {
        stopHeartbeat();

        // The monitor is cleared and restarted without the listener being set again.
        appStateMonitor.clearListener();
        appStateMonitor.start();
    }

    @VisibleForTesting
    public void forceForeground() {
        // Marks the first opening as registered, so onActive will not emit the first-opening
        // signal.
        sessionStorage.setFirstOpeningRegistered(true);
    }

    @Override
    public void setExceptionHandler(@NonNull Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        appStateMonitor.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        worker = new WorkerThread("User Session Manager", uncaughtExceptionHandler);
        worker.start();
        worker.post(new Runnable() {
            @Override
            public void run() {
                // endSession clears both stored records, so any user session found here is
                // reported as ended and removed. The screen pair is posted only when a user
                // session was also stored.
                SeenRecord userSession = sessionStorage.loadUserSession();
                SeenRecord screenSession = sessionStorage.loadScreenSession();

                if (userSession != null) {
                    eventBus.register(new SessionEndedEvent(userSession));
                    sessionStorage.clearUserSession();

                    if (screenTrackingEnabled && screenSession != null) {
                        eventBus.register(new FingerprintPair(screenSession, userSession));
                        sessionStorage.clearScreenSession();
                    }
                }
            }
        });

        // Attached last, so callbacks that post to the worker find it already created.
        appStateMonitor.setListener(lifecycleListener);
    }

    /**
     * Returns FOREGROUND or BACKGROUND, as last set by the listener; it is BACKGROUND before the
     * app first becomes active.
     */
    @Override
    public String getTag() {
        return stateRef.get();
    }
}
