/*
 * Drives SDK start-up in two phases over the modules listed by SdkRegistry. autoInitialize and
 * initializeDeferred call each module's init with only a context. initializeQuietly checks
 * FeatureFlag, loads configuration and resolves options on the caller's thread. It then calls
 * start on the IO dispatcher, which runs every module's initWithOptions and sets the static
 * initialized flag. Callbacks learn the outcome through notifyCallback: onStart once that flag is
 * set, onStop otherwise.
 */
package com.alvotia.core;

import com.alvotia.core.SdkRegistry.Sdk;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvotia.AlvotiaOptions;

public class SdkBootstrap {
    private static final String logTag = Logger.tagFor(SdkBootstrap.class);
    /**
     * Set only after every module's initWithOptions returns without throwing; nothing in this
     * class resets it.
     */
    private static boolean initialized = false;

    public static void init(Context context, AlvotiaOptions options) {
        initializeQuietly(context, options, null);
    }

    /**
     * Skips FeatureFlag and the initialized check, so a second direct call runs every module's
     * initWithOptions again.
     */
    public static void start(Context context, AlvotiaOptions options) {
        initializeSdk(context, options);
    }

    /**
     * The callback sees the flag as it is at this moment. A throwing callback is logged and never
     * reaches the caller.
     */
    private static void notifyCallback(InitializationCallback callback) {
        if (callback == null) return;

        try {
            if (initialized) {
                callback.onStart();
            } else {
                callback.onStop();
            }
        } catch (Throwable error) {
            AlvotiaLog.logWarningWithCause("Could not complete operation", error);
        }
    }

    private static void initializeQuietly(@NonNull Context context,
                                          @Nullable AlvotiaOptions options,
                                          @Nullable final InitializationCallback callback) {
        try {
            // While the SDK is disabled, the callback still gets onStop, delivered on the IO
            // dispatcher rather than synchronously.
            if (!FeatureFlag.isEnabled()) {
                AlvotiaLog.logWarning("Alvotia SDK is disabled and won't auto initialize from " +
                        "any method call except Alvotia.init(). Please explicitly call InLoco.init() to re-enable the SDK");

                if (callback != null)
                    RetryingTask.newBuilder()
                            .setExecutor(ExecutorPools.getIoDispatcher())
                            .addStep(new VoidTask() {
                                @Override
                                public void run() {
                                    callback.onStop();
                                }
                            }).startTask();

                return;
            }

            // Configuration loading, lifecycle registration and option resolution happen
            // synchronously; only the start work below is deferred.
            Context appContext = context.getApplicationContext();
            ConfigRepository.getInstance().load(context);
            ActivityLifecycleMonitor.getInstance().register(context);
            final AlvotiaOptions resolved = AccountInfo.getInstance(appContext).resolveOptions(options);
            // Null options leave appId null, and storeRawId receives that null.
            String appId = resolved != null ? resolved.getAppId() : null;

            InstallationIdStore.getInstance().storeRawId(appId);

            RetryingTask
                    .newBuilder()
                    .setExecutor(ExecutorPools.getIoDispatcher())
                    .addStep(new VoidTask() {
                        @Override
                        public void run() {
                            // Once initialized, repeated calls skip start and only notify the
                            // callback.
                            if (!isInitialized()) {
                                Flags.getInstance().setEnabled(resolved != null && resolved.isInstalledAppsCollectionEnabled());
                                InstallTracker.getInstance(context).track();
                                // Options are resolved a second time after InstallTracker.track,
                                // and the collection flag is overwritten from that result; start
                                // runs only when it carries an app id.
                                AlvotiaOptions currentOptions = AccountInfo.getInstance(appContext).resolveOptions(options);
                                if (currentOptions != null && currentOptions.getAppId() != null) {
                                    Flags.getInstance().setEnabled(currentOptions.isInstalledAppsCollectionEnabled());
                                    start(appContext, currentOptions);
                                } else {
                                    AlvotiaLog.logError("App ID not found. Please check if it is present in the alvotia.xml file");
                                }
                            }

                            // Runs whether or not start ran or succeeded, so a missing app id or a
                            // failed module start yields onStop.
                            whenReady(callback);
                        }
                    })
                    .setUncaughtHandler(CommonComponents.MAIN)
                    .startTask();

        } catch (Throwable error) {
            // Any failure in the synchronous steps is logged here, and the callback is then given
            // onStop on the IO dispatcher.
            AlvotiaLog.logErrorWithCause("Failed to initialize Alvotia SDK", error);

            if (callback != null)
                RetryingTask
                        .newBuilder()
                        .setExecutor(ExecutorPools.getIoDispatcher())
                        .addStep(new VoidTask() {
                            @Override
                            public void run() {
                                callback.onStop();
                            }
                        }).startTask();
        }
    }

    public static void initialize(@NonNull Context context, @Nullable InitializationCallback callback) {
        initializeQuietly(context, null, callback);
    }

    /**
     * Disables FeatureFlag first, so later initializeQuietly calls return early with a warning;
     * module init then runs off the caller's thread.
     */
    public static void initializeDeferred(Context context) {
        FeatureFlag.setEnabled(false);
        final Context appContext = context.getApplicationContext();
        RetryingTask
                .newBuilder()
                .setExecutor(ExecutorPools.getIoDispatcher())
                .addStep(new VoidTask() {
                    @Override
                    public void run() {
                        autoInitialize(appContext);
                    }
                }).startTask();
    }
        
    public static boolean isEnabled() {
        return FeatureFlag.isEnabled();
    }

    public static void autoInitialize(Context context) {
        initializeComponents(context);
    }

    /**
     * A module that throws stops the loop, leaving later modules without init, and the error is
     * swallowed.
     */
    private static void initializeComponents(Context context) {
        try {
            for (Sdk component : SdkRegistry.getInstance().getSdks()) {
                initializeComponent(context.getApplicationContext(), component);
            }
        } catch (Throwable error) {
            // Errors from module initializers are ignored.
        }
    }

    /**
     * Modules with no descriptor or no initializer are skipped.
     */
    private static void initializeComponent(Context context, Sdk sdk) {
        SdkModuleInfo descriptor = SdkRegistry.getInstance().getDescriptor(sdk);

        if (descriptor != null) {
            AlvotiaModule initializer = descriptor.getInitializer();

            if (initializer != null) {
                initializer.init(context);
            }
        }
    }

    /**
     * If a module throws, initialized stays false and later modules are skipped. The error is
     * logged and passed to CommonComponents.MAIN.
     */
    private static void initializeSdk(Context context, AlvotiaOptions options) {
        try {
            for (Sdk component : SdkRegistry.getInstance().getSdks()) {
                initializeComponentWithOptions(
                        component,
                        context.getApplicationContext(),
                        options
                );
            }

            initialized = true;
        } catch (Throwable error) {
            AlvotiaLog.logError("Alvotia SDK Initialization error: " + error.getMessage());
            CommonComponents.MAIN.uncaughtException(Thread.currentThread(), error);
        }
    }

    private static void initializeComponentWithOptions(Sdk sdk,
                                                       Context context,
                                                       @NonNull AlvotiaOptions options) {
        SdkModuleInfo descriptor = SdkRegistry.getInstance().getDescriptor(sdk);

        if (descriptor != null) {
            // Missing components only produce a warning; the initializer still runs.
            if (!FeatureGate.getInstance(context).hasAllPermissions(descriptor.getRequiredComponents())) {
                AlvotiaLog.logWarning("Missing required manifest components for " +
                        descriptor.getDescription() + ".");
            }

            AlvotiaModule initializer = descriptor.getInitializer();

            if (initializer != null) {
                initializer.initWithOptions(context, options);
            }
        }
    }

    public static void whenReady(InitializationCallback callback) {
        notifyCallback(callback);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(@NonNull Context context) {
        initializeQuietly(context, null, null);
    }
}
