package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

public class SyncScheduler {

    private static final String logTag = Logger.tagFor(SyncScheduler.class);

    private final Clock clock;
    private final SignalSnapshot config;
    private final EventBus3 executor;
    private final SdkModule schedule;
    private final String sessionId;
    private ElapsedTimer2 scheduledJob;
    @VisibleForTesting
    public boolean paused;
    @VisibleForTesting
    public SyncTask listener;
    private Debouncer pendingTask;
    private final RecordFactory scheduler;
    private final WrapperFactory timerFactory;
    private final String appId;
    private final EventHandler jobScheduler;
    private final DeviceStateChecker environment;
    private final SettingsStore state;

    @VisibleForTesting
    public EventRegistration<NetworkChangeEvent> eventBus;

    @VisibleForTesting
    public static final long SESSION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(30);
    @VisibleForTesting
    public static final long RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(10);

    private SyncScheduler(ControllerBuilder builder) {
        ContextHolder.setAppContext(ControllerBuilder.getContext(builder));
        executor = ControllerBuilder.getExecutor(builder);
        state = ControllerBuilder.getStateStore(builder);
        sessionId = ControllerBuilder.getSessionId(builder);
        schedule = ControllerBuilder.getSchedule(builder);
        appId = ControllerBuilder.getAppId(builder);
        scheduler = ControllerBuilder.getScheduler(builder) != null ? ControllerBuilder.getScheduler(builder) : new RecordFactory();
        timerFactory = ControllerBuilder.getTimerFactory(builder) != null ? ControllerBuilder.getTimerFactory(builder) : new WrapperFactory();
        jobScheduler = ControllerBuilder.getJobScheduler(builder);
        clock = ControllerBuilder.getClock(builder);
        environment = ControllerBuilder.getEnvironment(builder);
        config = ControllerBuilder.getConfig(builder);
        eventBus = new EventRegistration<>(ControllerBuilder.getSchedule(builder), ControllerBuilder.getSessionId(builder), new Callback2<NetworkChangeEvent>() {
            @Override
            public void onResult(NetworkChangeEvent event) {
                handleStateChange(event.getEventName());
            }
        });
        paused = false;
    }

    private ElapsedTimer2 createJob() {
        return scheduler.create(state.getLastUpdateTs(), nextDelayMillis(), new TimeCallback() {
            @Override
            public void onTime(final long time) {
                executor.postToKey(sessionId, schedule, new Runnable() {
                    @Override
                    public void run() {
                        onSyncResult(time, false);
                    }
                });
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    private long nextDelayMillis() {
        return state.wasLastUpdateFailed() ? config.getTimestamp() : config.getStartTime();
    }

    private void resetPending() {
        if (pendingTask != null)
            pendingTask.cancel();
        paused = false;
    }

    private boolean hasConfigChanged() {
        SignalSnapshot settings = state.getSettings();
        return settings == null || !settings.equals(config);
    }

    private long computeBackoffMillis(int retries) {
        return retries * SESSION_TIMEOUT_MS;
    }

    // Start time plus a random offset below the end time.
    private long computeRandomizedDelay() {
        return config.getStartTime() + new SecureRandom().nextInt((int) config.getEndTime());
    }

    public void startSync() {
        executor.postToKey(sessionId, schedule, new Runnable() {
            @Override
            public void run() {
                state.setLastUpdateFailed(false);
                if (scheduledJob != null)
                    scheduledJob.onDelay(config.getStartTime());
                jobScheduler.onStatus(config.getRetryCount());
                state.resetRetries();
                resetPending();
            }
        });
    }

    @VisibleForTesting
    public void scheduleTimeout() {
        paused = true;
        pendingTask = timerFactory.create(executor.getService(sessionId), new ElapsedTimeTask() {
            @Override
            public void execute() {
                performRequest(new DefaultEvent());
            }
        });
        pendingTask.schedule(RETRY_DELAY_MS);
    }

    public void restartSync() {
        executor.postToKey(sessionId, schedule, new Runnable() {
            @Override
            public void run() {
                if (scheduledJob != null) {
                    scheduledJob.onComplete();
                    scheduledJob = null;
                }
                storeConfig(config);
                executor.unregisterListener(NetworkChangeEvent.class, eventBus);
                resetPending();
            }
        });
    }

    public void clearListener() {
        listener = null;
    }

    public void registerEventListener() {
        executor.registerListener(NetworkChangeEvent.class, eventBus);
    }

    private void onSyncResult(long timestamp, boolean resetRetries) {
        state.setLastUpdateTs(timestamp);
        if (resetRetries)
            state.resetRetries();
        if (listener != null && !paused) {
            scheduleTimeout();
            listener.execute();
        }
    }

    private void storeConfig(@Nullable SignalSnapshot settings) {
        if (settings != null) {
            jobScheduler.onStatus(settings.getStatusCode());
            jobScheduler.onStatus(settings.getRetryCount());
        }
    }

    public void performRequest(final AlvotiaException exception) {
        executor.postToKey(sessionId, schedule, new Runnable() {
            @Override
            public void run() {
                state.setLastUpdateFailed(true);
                if (exception instanceof UrlException && !jobScheduler.isActive(config.getRetryCount())) {
                    int retries = state.getRetries();
                    if (retries < config.getPriority()) {
                        TrackingEvent event = TrackingEvent.newBuilder()
                                .setSequence(config.getRetryCount())
                                .setToken(config.getToken())
                                .setAppId(config.getReason())
                                .setTimestamp(computeBackoffMillis(retries))
                                .setEnabled(environment.hasCoarseLocationPermission())
                                .build();
                        if (jobScheduler.handles(event)) {
                            state.setRetries(retries + 1);
                        }
                    }
                    if (scheduledJob != null)
                        scheduledJob.onDelay(config.getTimestamp());
                }
                resetPending();
            }
        });
    }

    public void requestSync(final boolean force) {
        executor.postToKey(sessionId, schedule, new Runnable() {
            @Override
            public void run() {
                if (config.isEnabled() && scheduledJob == null) {
                    if (state.getLastUpdateTs() == 0 && !force)
                        state.setLastUpdateTs(clock.getLimit());
                    scheduledJob = createJob();
                }
                if (!jobScheduler.isActive(config.getStatusCode()) || hasConfigChanged()) {
                    storeConfig(state.getSettings());
                    state.saveSettings(config);
                    SyncJobRequest syncJobRequest = SyncJobRequest.builder()
                            .setCode(config.getStatusCode())
                            .setMessage(config.getDeviceId())
                            .setRequestId(config.getSessionId())
                            .setStartTime(computeRandomizedDelay())
                            .setEndTime(config.getEndTime())
                            .setSuccess(environment.hasCoarseLocationPermission())
                            .build();
                    boolean handled = jobScheduler.handles(syncJobRequest);
                    if (handled && force) {
                        if (state.getLastUpdateTs() == 0) {
                            state.setLastUpdateTs(clock.getLimit());
                            if (listener != null && !paused) {
                                scheduleTimeout();
                                listener.execute();
                            }
                        }
                    } else if (!handled && scheduledJob == null) {
                        scheduledJob = createJob();
                    }
                }
                if (scheduledJob != null)
                    scheduledJob.onFailure();
            }
        });
    }

    public void setListener(@NonNull SyncTask listener) {
        this.listener = listener;
    }

    private void handleStateChange(@NonNull String event) {
        boolean flag = event.equals(config.getDeviceId());
        if (flag || event.equals(config.getToken()))
            onSyncResult(clock.getLimit(), flag);
    }

    public static class ControllerBuilder {
        private SettingsStore state;
        private EventBus3 executor;
        private String sessionId;
        private String appId;
        private SdkModule schedule;
        private EventHandler jobScheduler;
        private Context context;
        private Clock clock;
        private SignalSnapshot config;
        private RecordFactory scheduler;
        private WrapperFactory timerFactory;
        private DeviceStateChecker environment;

        public ControllerBuilder withStateStore(SettingsStore state) {
            this.state = state;
            return this;
        }

        public ControllerBuilder withExecutor(EventBus3 executor) {
            this.executor = executor;
            return this;
        }

        public ControllerBuilder withSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public ControllerBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ControllerBuilder withSchedule(SdkModule schedule) {
            this.schedule = schedule;
            return this;
        }

        public ControllerBuilder withJobScheduler(EventHandler jobScheduler) {
            this.jobScheduler = jobScheduler;
            return this;
        }

        public ControllerBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        public ControllerBuilder withClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public ControllerBuilder withConfig(SignalSnapshot config) {
            this.config = config;
            return this;
        }

        public ControllerBuilder withScheduler(RecordFactory scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public ControllerBuilder withTimerFactory(WrapperFactory timerFactory) {
            this.timerFactory = timerFactory;
            return this;
        }

        public ControllerBuilder withEnvironment(DeviceStateChecker environment) {
            this.environment = environment;
            return this;
        }

        public SyncScheduler build() {
            Preconditions.requireNonNull((Object) context);
            Preconditions.requireNonNull(executor);
            Preconditions.requireNonNull((Object) appId);
            Preconditions.requireNonNull(state);
            Preconditions.requireNonNull((Object) sessionId);
            Preconditions.requireNonNull(schedule);
            Preconditions.requireNonNull(jobScheduler);
            Preconditions.requireNonNull(clock);
            Preconditions.requireNonNull(config);
            Preconditions.requireNonNull(environment);
            return new SyncScheduler(this);
        }

        public static Context getContext(ControllerBuilder builder) {
            return builder.context;
        }

        public static EventBus3 getExecutor(ControllerBuilder builder) {
            return builder.executor;
        }

        public static SettingsStore getStateStore(ControllerBuilder builder) {
            return builder.state;
        }

        public static String getSessionId(ControllerBuilder builder) {
            return builder.sessionId;
        }

        public static SdkModule getSchedule(ControllerBuilder builder) {
            return builder.schedule;
        }

        public static String getAppId(ControllerBuilder builder) {
            return builder.appId;
        }

        public static RecordFactory getScheduler(ControllerBuilder builder) {
            return builder.scheduler;
        }

        public static WrapperFactory getTimerFactory(ControllerBuilder builder) {
            return builder.timerFactory;
        }

        public static EventHandler getJobScheduler(ControllerBuilder builder) {
            return builder.jobScheduler;
        }

        public static Clock getClock(ControllerBuilder builder) {
            return builder.clock;
        }

        public static DeviceStateChecker getEnvironment(ControllerBuilder builder) {
            return builder.environment;
        }

        public static SignalSnapshot getConfig(ControllerBuilder builder) {
            return builder.config;
        }
    }
}
