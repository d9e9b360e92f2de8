/*
 * On each action, while events are active, it reads the last-sent marks for two reports from a
 * persisted store. For each report that isDue, it registers a payload on the executor and then
 * saves a new mark. The builder checks all three collaborators before construction. onAction must
 * load the marks before the report methods run, because isDue reads the fields.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;

public class DailyReporter implements ActionListener {

    @VisibleForTesting
    public static final String DEPENDENCIES_INFO_KEY = "last_dependencies_info_event";
    @VisibleForTesting
    public static final String GENERAL_DATA_KEY = "last_general_data_event";
    @VisibleForTesting
    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    /**
     * Overwritten from the store on every onAction; it is 0 when the key has never been saved.
     */
    @VisibleForTesting
    public long lastGeneralDataSent;
    @VisibleForTesting
    public long lastDependenciesSent;
    private final DeviceInfoSource deviceInfo;
    private final EventBus3 executor;
    private final Clock configProvider;

    private DailyReporter(ReporterBuilder builder) {
        this.deviceInfo = ReporterBuilder.getDeviceInfo(builder);
        this.executor = ReporterBuilder.getExecutor(builder);
        this.configProvider = ReporterBuilder.getConfigProvider(builder);
    }

    public static class ReporterBuilder {
        private DeviceInfoSource deviceInfo;
        private EventBus3 executor;
        private Clock configProvider;

        public ReporterBuilder setDeviceInfo(DeviceInfoSource deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public ReporterBuilder setExecutor(EventBus3 executor) {
            this.executor = executor;
            return this;
        }

        public ReporterBuilder setConfigProvider(Clock configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        /**
         * Each collaborator is checked through Preconditions before the private constructor runs.
         */
        public DailyReporter build() {
            Preconditions.requireNonNull(deviceInfo);
            Preconditions.requireNonNull(executor);
            Preconditions.requireNonNull(configProvider);
            return new DailyReporter(this);
        }

        /**
         * Static accessors let the outer class's private constructor read the builder's fields.
         */
        private static DeviceInfoSource getDeviceInfo(ReporterBuilder builder) {
            return builder.deviceInfo;
        }

        private static EventBus3 getExecutor(ReporterBuilder builder) {
            return builder.executor;
        }

        private static Clock getConfigProvider(ReporterBuilder builder) {
            return builder.configProvider;
        }
    }

    @Override
    public void onAction() {
        // Returns without reading or writing any mark when events are inactive.
        if (!CommonComponents.EVENTS.isActive()) return;

        lastGeneralDataSent = getPreferences().getLong(GENERAL_DATA_KEY, 0);
        lastDependenciesSent = getPreferences().getLong(DEPENDENCIES_INFO_KEY, 0);

        reportGeneralData();
        reportDependencies();
    }

    /**
     * Due when either TimeUtils.isElapsed overload returns true for the stored mark against
     * configProvider.getLimit(); the three-argument form also passes ONE_DAY_MILLIS (86,400,000
     * ms).
     */
    private boolean isDue(long lastEventTimestampToCheck) {
        return (TimeUtils.isElapsed(lastEventTimestampToCheck, configProvider.getLimit(), ONE_DAY_MILLIS)
                || TimeUtils.isElapsed(lastEventTimestampToCheck, configProvider.getLimit()));
    }

    @NonNull
    private DatabaseFactory.DatabaseHandle getPreferences() {
        // A new handle is opened on every call, so each read and each write in this class goes
        // through its own open.
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.EventNames.commonPeriodicEventsManagerClassName());
        }

        catch (IllegalArgumentException e) {
            // On IllegalArgumentException the same open is attempted once more; a second failure
            // propagates to the caller.
            return DatabaseFactory.getInstance(ContextHolder.getAppContext())
                    .open(AppSettings.EventNames.commonPeriodicEventsManagerClassName());
        }
    }

    private void reportGeneralData() {
        if (!isDue(lastGeneralDataSent)) return;

        VisitDataWrapper data = new VisitDataWrapper(deviceInfo.getResult());
        // The mark is saved only after register returns, so an exception there leaves the old mark
        // for the next onAction to check.
        executor.register(data);

        // Stores configProvider.getLimit() as the new mark, which the next onAction reads back
        // into lastGeneralDataSent.
        getPreferences()
                .putLong(GENERAL_DATA_KEY, configProvider.getLimit())
                .save();
    }

    private void reportDependencies() {
        if (!isDue(lastDependenciesSent)) return;

        // Built from deviceInfo.getFallback(), whereas the general report uses getResult().
        TokenHolder info = new TokenHolder(deviceInfo.getFallback());
        executor.register(info);

        getPreferences()
                .putLong(DEPENDENCIES_INFO_KEY, configProvider.getLimit())
                .save();
    }
}
