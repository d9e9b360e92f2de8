/*
 * Declares the SDK's startup components as static singletons. Each is a Component2 with a name,
 * its dependencies, and start and stop hooks that call modules obtained from ServiceLocator.
 * Dependencies are passed to the constructor, so a component can only name components declared
 * above it, and static initialisation order is the order of creation. MAIN stores the context,
 * builds the service container and SdkInstance, and checks the application ID. A missing ID, or
 * any error reported for MAIN, disables SDK, and every other component then reports itself
 * disabled.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alvotia.AlvotiaOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonComponents
{
    /**
     * Declared before the component fields, so it is initialised before any of their static
     * initialisers run.
     */
    private static final String TAG = Logger.tagFor(CommonComponents.class);

    /**
     * Main component
     * No dependencies
     */
    public static final Component2 MAIN = createMainComponent();

    /**
     * Stream component
     * Depends on:
     *   MAIN
     */
    public static final Component2 STREAM = createStreamComponent(MAIN);

    /**
     * Remote Configuration Component
     * Depends on:
     *   MAIN
     *   STREAM
     */
    public static final Component2 REMOTE_CONFIGURATION =
            createRemoteConfigurationComponent(MAIN, STREAM);

    /**
     * Configuration Component
     * Depends on:
     *   MAIN
     *   STREAM
     *   REMOTE_CONFIGURATION
     */
    public static final Component2 CONFIGURATION =
            createConfigurationComponent(MAIN, STREAM, REMOTE_CONFIGURATION);

    /**
     * Error Upload Component
     * Depends on:
     *   MAIN
     *   STREAM
     *   CONFIGURATION
     */
    public static final Component2 ERROR_UPLOAD =
            createErrorUploadComponent(MAIN, STREAM, CONFIGURATION);

    /**
     * Events Component
     * Depends on:
     *   MAIN
     *   STREAM
     *   CONFIGURATION
     */
    public static final Component2 EVENTS =
            createEventsComponent(MAIN, STREAM, CONFIGURATION);

    /**
     * Sdk Component
     * Records how long its start took.
     * Depends on:
     *   MAIN
     *   STREAM
     *   REMOTE_CONFIGURATION
     *   CONFIGURATION
     *   ERROR_UPLOAD
     *   EVENTS
     */
    public static final Component2 SDK =
            createSdkComponent(MAIN, STREAM, REMOTE_CONFIGURATION, CONFIGURATION, ERROR_UPLOAD,
                    EVENTS);

    /**
     * Components run by {@link #runAll()}.
     */
    public static final List<Component2> ALL_COMPONENTS =
            new ArrayList<>(Arrays.asList(MAIN, STREAM, REMOTE_CONFIGURATION, ERROR_UPLOAD,
                    EVENTS, SDK));

    /**
     * Flushes the session module on start and clears it on stop.
     */
    private static Component2 createErrorUploadComponent(Component2... dependencies)
    {
        return new Component2("Common - Error Upload", dependencies)
        {
            @Override
            public void onStart(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getSessionModule().flush();
            }

            @Override
            public void onStop(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getSessionModule().clear();
            }
        };
    }

    /**
     * Starts the session store, then runs the Bluetooth module. Stop only resets the session store
     * and does not call the Bluetooth module.
     */
    private static Component2 createConfigurationComponent(Component2... dependencies)
    {
        return new Component2("Common - Configuration", dependencies)
        {
            @Override
            public void onStart(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getSessionStore().start();
                ServiceLocator.getBluetoothModule().perform();
            }

            @Override
            public void onStop(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getSessionStore().reset();
            }
        };
    }

    /**
     * Walks ALL_COMPONENTS in list order, calling init and then start on one component before
     * moving to the next.
     */
    @VisibleForTesting
    public static void runAll()
    {
        for (SdkModule module : ALL_COMPONENTS) {
            module.init();
            module.start();
        }
    }

    public static String getTag()
    {
        return TAG;
    }

    private static Component2 createRemoteConfigurationComponent(Component2... dependencies)
    {
        return new Component2("Common - Remote Configuration", dependencies)
        {
            @Override
            public void onStart(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getConfigModule().onPause();
            }

            @Override
            public void onStop(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getConfigModule().onComplete();
            }
        };
    }

    /**
     * Main component, with no dependencies of its own. Its onStart prepares global state that the
     * later components read.
     */
    private static Component2 createMainComponent(Component2... dependencies)
    {
        return new Component2("Common - Main", dependencies)
        {
            @Override
            public void onStart(Context context, AlvotiaOptions options)
            {
                // The app context is stored before anything else, so later code that reads
                // ContextHolder, such as DeviceInfoCollector2, finds it set.
                ContextHolder.setAppContext(context);
                DeviceUtils.updateSchedule();
                SdkConfig4.setEnabled(options.isLogEnabled());
                SdkPrefs.saveSdkVersion(context, 61600);
                LegacyMigrationHelper.runMigrations(context);

                // build passes the context through Preconditions.requireNonNull before
                // constructing. The resulting container is handed to the new SdkInstance
                // registered with ServiceLocator.
                ServiceContainer serviceContainer =
                        new ServiceContainer.Builder2()
                                .withContext(context)
                                .build();

                ServiceLocator.setSdkInstance(new SdkInstance(context, options, serviceContainer));
                AlvotiaLog.logWithContext(
                        context,
                        "Alvotia SDK 6.16.0 is running"
                );

                // A null or empty app ID disables SDK, which in turn makes every other Component2
                // report itself disabled. A non-empty ID in the wrong format is only logged, and
                // startup continues.
                if(Preconditions.isNullOrEmpty(options.getAppId())) {
                    AlvotiaLog.logError("Error: Alvotia.init(...) called without application ID. You must call Alvotia.init(...) with a valid application ID on the AlvotiaOptions or the alvotia.xml file in order to correctly initialize the Alvotia SDK.");
                    SDK.disable();
                } else if (!Preconditions.matchesValidFormat(options.getAppId())) {
                    AlvotiaLog.logError("Error: Invalid application ID. You must call Alvotia.init(...) with a valid application ID on the AlvotiaOptions or the alvotia.xml file");
                }

                SettingsProvider settings = ServiceLocator.getSensorModule();
                EventSink eventSink = ServiceLocator.getSettingsModule();
                // The same settings object is passed to the location receiver scheduling and then
                // to the event sink's onEvent, after which the sink is reset.
                BackgroundWakeup.scheduleLocationReceiver(
                        ServiceLocator.getHttpModule(),
                        options,
                        settings
                );

                eventSink.onEvent(settings);
                eventSink.reset();

                ServiceLocator.getPreferencesModule().reset();
                ServiceLocator.getTrackingModule().onBegin();
                ServiceLocator.getAuthModule().refresh();
                ServiceLocator.getStorageModule().stop();
                ServiceLocator.getWifiModule().getToken();
            }

            // Logs the error through Component2.reportError, then disables SDK, so an error
            // reported for MAIN switches off every component through isComponentEnabled.
            @Override
            public void reportError(Throwable ex)
            {
                super.reportError(ex);
                SDK.disable();
            }

            @Override
            public void onStop(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getLocationModule().reset();
                ServiceLocator.getIdentityModule().refresh();
                // The risk module and the installation ID log run only with logging enabled, and
                // the ID is logged only when it is non-empty.
                if(options.isLogEnabled()){
                    ServiceLocator.getRiskModule().onActive();
                    String installationId = InstallationIdStore.getInstance().getInstallationId();
                    if(!Preconditions.isNullOrEmpty(installationId))
                        AlvotiaLog.logInfo("Installation Id: " + installationId);
                }
            }
        };
    }

    /**
     * Has no overrides, so its hooks are SdkModule's own. It serves as a dependency for the later
     * components.
     */
    private static Component2 createStreamComponent(Component2... dependencies)
    {
        return new Component2("Common - Stream", dependencies);
    }

    /**
     * Measures its own run: the stopwatch starts in onInit and stops in onFinish, and onReport
     * registers a token built from the measurement.
     */
    private static Component2 createSdkComponent(Component2... dependencies)
    {
        return new Component2("Common - Sdk", dependencies)
        {
            private final StopWatch timer = new StopWatch();
            // Captured in onInit, so it records whether initialisation ran on the main thread.
            private boolean onMainThread;

            @Override
            public void onInit()
            {
                this.timer.start();
                this.onMainThread = Preconditions.isOnMainThread();
            }

            @Override
            public void onStop(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getCacheModule().refresh();
                ServiceLocator.getPermissionModule().run();
                ServiceLocator.getSchedulerModule().run2();
            }

            @Override
            public void onFinish()
            {
                this.timer.stop();
            }

            @Override
            public void onReport()
            {
                // The elapsed milliseconds are stored through setExpiresAt and the main-thread
                // flag through setRevoked, with ConfigKeys.KEY_FOUR as the value.
                ServiceLocator.getPreferencesModule().register(new ExpiringToken.TokenBuilder()
                        .setExpiresAt(this.timer.getElapsedMillis())
                        .setRevoked(this.onMainThread)
                        .setValue(ConfigKeys.KEY_FOUR)
                        .build()
                );
            }
        };
    }

    private static Component2 createEventsComponent(Component2... dependencies)
    {
        return new Component2("Common - Events", dependencies)
        {
            @Override
            public void onStart(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getDeviceModule().onCancel();
                ServiceLocator.getClockModule().onTrigger();
            }

            @Override
            public void onStop(Context context, AlvotiaOptions options)
            {
                ServiceLocator.getDeviceModule().onFinish();
                ServiceLocator.getTrackingModule().onEnd();
                ServiceLocator.getAnalyticsModule().onAction();

                // Installs a handler on the update module. It logs any uncaught exception under
                // the name returned by this component's getName, passing EVENTS to the session
                // module.
                ServiceLocator.getUpdateModule().setExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                        ServiceLocator.getSessionModule().log(getName(), e, EVENTS);
                    }
                });
            }
        };
    }

    /**
     * Base type for every component here. Its private constructor means only the factory methods
     * in CommonComponents create instances. Errors are logged to the session module with SDK
     * attached, and the enabled state is gated on SDK.
     */
    public static class Component2 extends SdkModule implements Thread.UncaughtExceptionHandler
    {
        private Component2(String name, Component2... dependencies)
        {
            super(name, dependencies);
        }

        /**
         * Starts with options loaded from AccountInfo for the given context, for callers that have
         * only a Context.
         */
        public void initialize(Context context)
        {
            super.start(context, AccountInfo.getInstance(context).getOptions());
        }

        @Override
        public void start(Context context, AlvotiaOptions options)
        {
            super.start(context, options);
        }

        @Override
        public void reportError(Throwable ex)
        {
            // The inherited handling runs first, and then the error is logged to the session
            // module under this class's tag.
            super.reportError(ex);
            ServiceLocator.getSessionModule().log(
                    CommonComponents.getTag(),
                    ex,
                    SDK
            );
        }

        @Override
        public boolean isComponentEnabled()
        {
            // SDK checks only its own state. Any other component is enabled only when both it and
            // SDK are, so disabling SDK disables all of them.
            return equals(SDK)
                    ? super.isComponentEnabled()
                    : super.isComponentEnabled() && SDK.isComponentEnabled();
        }

        /**
         * Used as a thread's handler, it routes uncaught exceptions to the same session-module log
         * as reportError, tagged with SDK.
         */
        @Override
        public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
            ServiceLocator.getSessionModule().log(
                    CommonComponents.getTag(),
                    e,
                    SDK
            );
        }
    }
}
