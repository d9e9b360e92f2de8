package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks the device's limited mode from resolved addresses: each incoming state starts a
 * background lookup, and the component re-registers only once no lookups are pending.
 */
public class CachedStateService
        extends ComponentBase {
    private static final String TAG = Logger.tagFor(CachedStateService.class);

    @VisibleForTesting
    public LimitedModeStore storage;
    private final AtomicInteger pendingCount;
    private final ConsentManager2 dataSource;
    @VisibleForTesting
    public ScopedEventBus<RequestOptions> eventBus2;
    @VisibleForTesting
    public boolean connected;
    @VisibleForTesting
    public DeviceLocation currentState;
    private final GeoResolver provider;

    private CachedStateService(CachedStateServiceBuilder builder) {
        super(CachedStateServiceBuilder.getSettings(builder));
        ContextHolder.setAppContext(CachedStateServiceBuilder.getContext(builder));
        pendingCount = new AtomicInteger();
        storage = new LimitedModeStore(CachedStateServiceBuilder.getContext(builder));
        provider = CachedStateServiceBuilder.getProvider(builder);
        dataSource = CachedStateServiceBuilder.getDataSource(builder);
        eventBus2 = new ScopedEventBus<>(new AbstractEventHandler2(this) {
            @Override
            public void handleSystemError(SystemError error) {
            }

            @Override
            public void handleRequestOptions(RequestOptions options) {
                dispatchState(CachedStateService.this, options.getCriteria());
            }
        });
    }

    @Override
    public void onPause() {
        // Cleared again inside the branch below; the first clear runs even when lookups are still
        // pending.
        currentState = null;
        eventBus.unregisterListener(RequestOptions.class, eventBus2);
        // Pending lookups defer re-registration to finishTask, which repeats this step when the
        // count reaches zero.
        if (pendingCount.get() == 0) {
            currentState = null;
            register();
        }
    }

    @Override
    public void onDetach() {
        if (currentState == null) {
            dispatch(ProviderRef.forPrimary(eventBus2));
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        eventBus.registerListener(RequestOptions.class, eventBus2);
        // Restores the persisted limited-mode flag so later comparisons start from the stored
        // value instead of false.
        connected = storage.isLimitedMode();
    }

    private void onAddressResolved(AddressInfo address) {
        postIfActive(new Runnable() {
            @Override
            public void run() {
                // A state cleared by pause, or a failed lookup, drops the result rather than
                // changing the mode.
                if (currentState == null || address == null) {
                    return;
                }
                boolean whl = getDataSource(CachedStateService.this).getGrantedSdks().contains(address.getCountryCode());

                // Acts only on a change, so repeated results for the same country send no
                // duplicate event and no duplicate store writes.
                if (whl != connected) {
                    connected = whl;
                    storage.setLimitedMode(connected);
                    BooleanFlag consentState = new BooleanFlag(connected);

                    dispatchEvent(CachedStateService.this, consentState);
                    // Opt-out and revocation follow the same flag, so they stay in step with the
                    // stored limited mode.
                    AccountInfo.getInstance(ContextHolder.getAppContext()).setOptOut(whl);
                    getDataSource(CachedStateService.this).setRevoked(whl);
                }
            }
        });
    }

    @Override
    public void onStart() {

    }

    private void finishTask() {
        // Runs on both success and error, keeping the count balanced with the increment in
        // fetchData.
        int remaining = pendingCount.decrementAndGet();
        if (remaining == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the posted runnable because the component may have resumed
                    // between the decrement and this run.
                    if (isPaused()) {
                        currentState = null;
                        register();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
    }

    private void applyState(DeviceLocation deviceLocation) {
        // Only the first state is taken until it is cleared, so at most one lookup is started per
        // cleared state.
        if (deviceLocation != null && currentState == null) {
            currentState = deviceLocation;
            fetchData(deviceLocation);
        }
    }

    private void fetchData(@NonNull final DeviceLocation location) {
        // Incremented before the task starts so a fast completion cannot drive the count below
        // zero.
        pendingCount.incrementAndGet();
        RetryingTask.newBuilder()
                .setExecutor(ExecutorPools.getBackgroundPool())
                .addStep(new VoidCallable<AddressInfo>() {
                    @Override
                    public  AddressInfo compute() {
                        return getProvider(CachedStateService.this)
                                .resolveCoordinates(location.getLatitude(),
                                        location.getLongitude());
                    }
                })
                .setSuccessStep(new ResultConsumer<AddressInfo>() {
                    @Override
                    public void onResult(AddressInfo address) {
                        // Decremented before dispatching so the count is right even if dispatch
                        // throws.
                        finishTask();
                        dispatchAddress(CachedStateService.this, address);
                    }
                })
                .setFailureStep(new ErrorHandler() {
                    @Override
                    public void onError(Throwable throwable) {
                        finishTask();
                       uncaughtException(Thread.currentThread(), throwable);
                    }
                })
                .startTask();
    }

    public static class CachedStateServiceBuilder {
        private ConsentManager2 dataSource;
        private final EventBus3 settings;
        private final Context context;
        private GeoResolver provider;

        public CachedStateServiceBuilder(Context context, EventBus3 settings) {
            this.context = context;
            this.settings = settings;
        }

        public CachedStateServiceBuilder setProvider(GeoResolver provider) {
            this.provider = provider;
            return this;
        }

        public CachedStateServiceBuilder setDataSource(ConsentManager2 dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public CachedStateService build() {
            return new CachedStateService(this, null);
        }

        public static EventBus3 getSettings(CachedStateServiceBuilder builder) {
            return builder.settings;
        }

        public static GeoResolver getProvider(CachedStateServiceBuilder builder) {
            return builder.provider;
        }

        public static Context getContext(CachedStateServiceBuilder builder) {
            return builder.context;
        }

        public static ConsentManager2 getDataSource(CachedStateServiceBuilder builder) {
            return builder.dataSource;
        }
    }

    public static ConsentManager2 getDataSource(CachedStateService service) {
        return service.dataSource;
    }

    public static void dispatchState(CachedStateService service, DeviceLocation deviceLocation) {
        service.applyState(deviceLocation);
    }

    public static void finishTask(CachedStateService service) {
        service.finishTask();
    }

    public static void dispatchAddress(CachedStateService service, AddressInfo address) {
        service.onAddressResolved(address);
    }

    public static void dispatchEvent(CachedStateService service, Marker2 event) {
        service.dispatch(event);
    }

    public static GeoResolver getProvider(CachedStateService service) {
        return service.provider;
    }

    public CachedStateService(CachedStateServiceBuilder builder, ConstructorTag access) {
        this(builder);
    }
}
