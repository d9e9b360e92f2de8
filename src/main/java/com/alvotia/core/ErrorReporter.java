package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Logs SDK errors and uploads them as "error" events on a background pool. It is also the
 * uncaught-exception handler of the transports it builds.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler, SdkErrorLogger {
    private final EventBus3 eventBus;
    private final ConsentManager2 config;
    private final Clock deviceInfo;
    private final DeviceInfoProvider store;
    private final String sdkKey;
    public static final String TAG = Logger.tagFor(ErrorReporter.class);
    private static final DateFormat TIMESTAMP_FORMAT =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
    @RetainedMarker
    private static final ServerErrorParser queue;
    @VisibleForTesting
    public final EventRegistration<UncaughtExceptionInfo> eventListener;

    static {
        // The pattern prints a literal 'Z', so the formatter must run in UTC for the suffix to be
        // true.
        TIMESTAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        queue = new ServerErrorParser();
    }

    private static String stackTraceToString(Throwable throwable) {
        StringWriter sWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sWriter));
        return sWriter.toString();
    }

    public static String formatStackTrace(Throwable throwable) {
        return stackTraceToString(throwable);
    }

    /**
     * Wires the listener, uploader and device-id subscription. Any failure is swallowed, so
     * calling it can never throw into the host app.
     */
    @Override
    public void flush() {
        try {
            eventBus.registerListener(UncaughtExceptionInfo.class, eventListener);
            reportSender.start();
            uploader.subscribeDeviceId();
        } catch (Throwable t) {
        }
    }

    /**
     * Fails the step unless the error-upload module is ready, and all errors from the upload are
     * discarded.
     */
    private void reportErrorAsync(
        final String message,
        final Throwable throwable,
        final SdkModule module,
        boolean isSync
    ) {
        RetryingTask.newBuilder().setExecutor(ExecutorPools.getBackgroundPool()).addStep(new VoidTask() {
            @Override
            public void run() throws AlvotiaException {
                if (!CommonComponents.ERROR_UPLOAD.isReady()) {
                    throw new AlvotiaException("Invalid ERROR_UPLOAD module");
                }

                // The same value is used both as the event time and, formatted, as the payload
                // timestamp, so the two always agree.
                long timestamp = deviceInfo.getElapsed();
                Map<String, Serializable> map = createErrorPayload(
                    message,
                    module,
                    timestamp,
                    AlvotiaException.describeThrowable(throwable),
                    formatStackTrace(throwable)
                );

                // The upload is forced enabled and active regardless of other settings.
                UploadOptions settings = new UploadOptions.Builder2().setEnabled(true)
                    .setActive(true)
                    .build();

                reportSender.upload(payloadBuilder.buildEvent(timestamp, map, TYPE_ERROR), settings);
            }
        })
            .setFailureStep(new ErrorHandler() {
                @Override
                public void onError(Throwable t) {
                }
            })
            .startTask();
    }

    @VisibleForTesting
    public static final String TYPE_ERROR = "error";

    @VisibleForTesting
    public BatchUploader reportSender;
    @VisibleForTesting
    public EventBuilder payloadBuilder;
    @VisibleForTesting
    public EventsApiClient uploader;

    /**
     * Builds the flat key/value payload for one error. Platform and session fields are added last
     * and may overwrite keys of the same name.
     */
    private Map<String, Serializable> createErrorPayload(
        String message,
        SdkModule module,
        long timestamp,
        String type,
        String loc
    ) {

        // Spaces and tabs become underscores, so "disk full" is sent as "disk_full". A null
        // message throws here.
        message = message.replace(' ', '_').replace('\t', '_');

        Map<String, Serializable> data = new HashMap();
        data.put(StringTable.TEXT_01, StringTable.TEXT_02);
        data.put(
            StringTable.TEXT_11,
            ContextHolder.getAppContext().getPackageName()
        );
        data.put(StringTable.TEXT_10, 61600);
        synchronized (TIMESTAMP_FORMAT) {
            data.put(StringTable.TEXT_03, TIMESTAMP_FORMAT.format(new Date(timestamp)));
        }
        data.put(StringTable.TEXT_04, timestamp);
        data.put(StringTable.TEXT_05, deviceInfo.getLabel());
        data.put(StringTable.TEXT_15, message);
        data.put(StringTable.TEXT_19, type);
        data.put(StringTable.TEXT_20, loc);
        data.put(StringTable.TEXT_12, String.valueOf(module));
        data.put(StringTable.TEXT_13, StringTable.TEXT_14);
        data.put(StringTable.TEXT_16, sdkKey);
        addPlatformFields(data);
        addSessionFields(data);

        return data;
    }

    /**
     * Sets the global app context first, because later steps read it through ContextHolder.
     */
    private ErrorReporter(Builder2 builder) {
        ContextHolder.setAppContext(Builder2.getContext(builder));
        this.sdkKey = Builder2.getSdkKey(builder);
        this.deviceInfo = Builder2.getDeviceInfo(builder);
        this.config = Builder2.getConfig(builder);
        this.eventBus = Builder2.getEventBus(builder);
        this.store = Builder2.getStorage(builder);
        CacheWorker baseTransport = new ClientBuilder().setContext(Builder2.getContext(builder))
            .setOptions(Builder2.getAppInfoProvider(builder))
            .setHandlerFactory(Builder2.getNetworkClient(builder))
            .setUncaughtHandler(this)
            .setDebugFlag(Boolean.FALSE)
            .build();

        HttpRequester transport = new HttpRequester.Builder().setContext(Builder2.getContext(builder))
            .setQueue(queue)
            .setExecutor(Builder2.getConfigProvider(builder))
            .build();

        // Environment code handed to the payload encoder: 102 verbose, 101 debug, 100 otherwise
        int envDesc = 100;
        if (Builder2.getAppInfoProvider(builder).isVerbose()) {
            envDesc = 102;
        } else if (Builder2.getAppInfoProvider(builder).isDebugMode()) {
            envDesc = 101;
        }
        EventBatchEncoder payloadBuilder = new EventBatchEncoder(envDesc);

        EventsApiClient sender = new EventsApiClient.Builder2().setContext(Builder2.getContext(builder))
            .setConsentChecker(Builder2.getAppInfoProvider(builder))
            .setPayloadBuilder(payloadBuilder)
            .setTransport(transport)
            .setExceptionHandler(this)
            .setIdentity(Builder2.getNetworkClient(builder))
            .setEventBus(eventBus)
            .build();
        this.uploader = sender;
        this.reportSender = new BatchUploader.Builder2().withContext(
            Builder2.getContext(builder)
        )
            .withMonitor(Builder2.getSensorSource(builder))
            .withConfig(Builder2.getAppInfoProvider(builder))
            .withUploader(sender)
            .withDataStore(baseTransport)
            .withDatabase(eventBus)
            .build();
        this.payloadBuilder = new EventBuilder();
        // Error events arriving on the bus are routed into log with their own reportable flag.
        this.eventListener = new EventRegistration<>(
            CommonComponents.ERROR_UPLOAD,
            ErrorReporter.class.getName(),
            new Callback2<UncaughtExceptionInfo>() {
                @Override
                public void onResult(UncaughtExceptionInfo info) {
                    log(TAG, info.getThrowable(), info.getMetadata(), info.isReportable());
                }
            }
        );
    }

    /**
     * Both fields are optional: they are added only when a stored snapshot exists and the value is
     * non-null.
     */
    private void addSessionFields(Map<String, Serializable> data) {
        String installId = null;
        Long appVersionCode = null;

        PackageInfoSnapshot appVersionRecord = store.getNetworkInfo();
        if (appVersionRecord != null) {
            installId = appVersionRecord.getVersionName();
            appVersionCode = appVersionRecord.getVersionCode();
        }

        MapUtils.putIfNotNull(data, StringConstants10.STRING_12, installId);
        MapUtils.putIfNotNull(data, StringConstants10.STRING_11, appVersionCode);
    }

    private void addPlatformFields(Map<String, Serializable> data) {
        data.put(StringTable.TEXT_09, DeviceUtils.device);
        data.put(StringTable.TEXT_08, String.valueOf(DeviceUtils.sdkVersion));
        data.put(StringTable.TEXT_06, DeviceUtils.model);
        data.put(StringTable.TEXT_07, DeviceUtils.manufacturer);
        data.put(
            StringTable.TEXT_18,
            DeviceUtils.getOrCreateInstallId(ContextHolder.getAppContext())
        );

        // This extra field is added only when consent is required.
        if (config.isConsentRequired()) {
            data.put(
                StringTable.TEXT_17,
                DeviceUtils.getSafeContextValue(ContextHolder.getAppContext())
            );
        }
    }

    /**
     * Synchronized so concurrent calls do not disable the sender at the same time. Failures are
     * swallowed.
     */
    @Override
    public synchronized void clear() {
        try {
            reportSender.disable();
        } catch (Throwable t) {
        }
    }

    /**
     * Defaults to the sync path, which starts the module before reporting.
     */
    @Override
    public void log(String message, Throwable throwable, SdkModule module) {
        log(message, throwable, module, true);
    }

    @Override
    public void log(
        final String message,
        final Throwable throwable,
        final SdkModule module,
        final boolean isSync
    ) {
        // Local logging happens first and synchronously, so the error is seen even if the
        // background upload never runs.
        try {
            Logger.logCriticalError(message, throwable);
        } catch (Throwable t) {
        }

        RetryingTask.newBuilder().setExecutor(ExecutorPools.getBackgroundPool()).addStep(new VoidTask() {
            @Override
            public void run() throws AlvotiaException {
                if (!module.isReady()) {
                    throw new AlvotiaException("Invalid module");
                }

                // Only the sync path starts the module. The async path relies on it already
                // running.
                if (isSync) {
                    module.start();
                }

                // Reporting stops here unless the feature flag is on. The exception is swallowed
                // by the empty error handler.
                if (!SdkConfig4.isFeatureEnabled()) {
                    throw new AlvotiaException("Environment state may be Production.");
                }

                reportErrorAsync(message, throwable, module, isSync);
            }
        })
            .setFailureStep(new ErrorHandler() {
                @Override
                public void onError(Throwable t) {
                }
            })
            .startTask();
    }

    /**
     * Only hands off to the error-upload module. The thread and throwable are not used here.
     */
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        CommonComponents.ERROR_UPLOAD.handleCrash();
    }

    /**
     * Plain holder for constructor inputs. Nothing is validated, so unset fields reach the
     * constructor as null.
     */
    public static class Builder2 {
        private String sdkKey;
        private ConsentManager2 config;
        private SyncScheduler sensorSource;
        private DeviceSnapshot2 networkClient;
        private EventBus3 eventBus;
        private Context context;
        private DeviceInfoProvider storage;
        private ThrowingAction configProvider;
        private CacheConfig appInfoProvider;
        private Clock deviceInfo;

        public static String getSdkKey(Builder2 builder) {
            return builder.sdkKey;
        }

        public Builder2 setSdkKey(String sdkKey) {
            this.sdkKey = sdkKey;
            return this;
        }

        public static ConsentManager2 getConfig(Builder2 builder) {
            return builder.config;
        }

        public Builder2 setConfig(ConsentManager2 config) {
            this.config = config;
            return this;
        }

        public static EventBus3 getEventBus(Builder2 builder) {
            return builder.eventBus;
        }

        public Builder2 setEventBus(EventBus3 eventBus) {
            this.eventBus = eventBus;
            return this;
        }

        public static DeviceInfoProvider getStorage(Builder2 builder) {
            return builder.storage;
        }

        public Builder2 setStorage(DeviceInfoProvider storage) {
            this.storage = storage;
            return this;
        }

        public static SyncScheduler getSensorSource(Builder2 builder) {
            return builder.sensorSource;
        }

        public Builder2 setSensorSource(SyncScheduler sensorSource) {
            this.sensorSource = sensorSource;
            return this;
        }

        public static ThrowingAction getConfigProvider(Builder2 builder) {
            return builder.configProvider;
        }

        public Builder2 setConfigProvider(ThrowingAction configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public static CacheConfig getAppInfoProvider(Builder2 builder) {
            return builder.appInfoProvider;
        }

        public Builder2 setAppInfoProvider(CacheConfig appInfoProvider) {
            this.appInfoProvider = appInfoProvider;
            return this;
        }

        public static Context getContext(Builder2 builder) {
            return builder.context;
        }

        public Builder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public static Clock getDeviceInfo(Builder2 builder) {
            return builder.deviceInfo;
        }

        public Builder2 setDeviceInfo(Clock deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public static DeviceSnapshot2 getNetworkClient(Builder2 builder) {
            return builder.networkClient;
        }

        public Builder2 setNetworkClient(DeviceSnapshot2 networkClient) {
            this.networkClient = networkClient;
            return this;
        }

        public ErrorReporter build() {
            return new ErrorReporter(this);
        }
    }
}
