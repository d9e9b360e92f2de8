/*
 * Keeps a stored permission value in step with the value reported by SensorStatusProvider. The
 * controller is built through Builder2, which also sets the app context in ContextHolder. A
 * listener on StringWrapper events posts a delayed syncState call. When the value has changed,
 * syncState stores the new value and asks the Router to register a BoolHolder carrying it on the
 * event bus.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;

public class CoreController implements Stoppable {

    /**
     * Created in the constructor and exposed for tests.
     */
    @VisibleForTesting
    public EventRegistration<StringWrapper> changeListener;

    private final Router scheduler;
    private final SensorStatusProvider settings;
    private final LocationPermissionStore storage;
    private final EventBus3 eventBus;

    private static final String TAG = Logger.tagFor(CoreController.class);
    public static final String CLASS_NAME = CoreController.class.getName();


    private CoreController(Builder2 builder) {
        // The app context is set globally before the other fields are read from the builder.
        ContextHolder.setAppContext(Builder2.getContext(builder));
        this.eventBus = Builder2.getEventBus(builder);
        this.settings = Builder2.getSettings(builder);
        this.scheduler = Builder2.getScheduler(builder);
        this.storage = Builder2.getStorage(builder);

        // Each change event schedules a delayed re-check of the permission state
        changeListener = new EventRegistration<>(LocationSdkModules.DEFAULT, CLASS_NAME, new Callback2<StringWrapper>() {
            @Override
            public void onResult(StringWrapper wrapper) {
                // The re-check is posted to the event bus service named after this class and runs
                // 500 ms later, not inside the callback.
                getEventBus(CoreController.this).getService(CLASS_NAME).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runSync(CoreController.this);
                    }
                }, 500L, TimeUnit.MILLISECONDS);
            }
        });
    }

    public static EventBus3 getEventBus(CoreController controller) {
        return controller.eventBus;
    }

    /**
     * Compares the stored value with the current one and does nothing when they match, so repeated
     * events without a change cause no writes.
     */
    private void syncState() {
        Boolean storedRecord = storage.getLocationPermission();
        Boolean newValue = settings.isAllowed();
        // newValue is dereferenced, so isAllowed must not return null. A null stored value counts
        // as different and triggers the first write.
        if (!newValue.equals(storedRecord)) {
            final BoolHolder holder = new BoolHolder(newValue);
            // The store is updated before the runnable is scheduled, so a second sync that runs
            // before the runnable sees no change.
            storage.setLocationPermission(newValue);
            scheduler.runWhen(newValue, new Runnable() {

                @Override
                public void run() {
                    getEventBus(CoreController.this).register(holder);
                }
            });
        }
    }

    /**
     * Fluent builder; build does not check that any field was set.
     */
    public static class Builder2 {

        private Context context;
        private SensorStatusProvider settings;
        private Router scheduler;
        private LocationPermissionStore storage;
        private EventBus3 eventBus;

        public static Context getContext(Builder2 builder) {
            return builder.context;
        }

        public Builder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder2 setSettings(SensorStatusProvider settings) {
            this.settings = settings;
            return this;
        }

        public Builder2 setScheduler(Router scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public Builder2 setStorage(LocationPermissionStore storage) {
            this.storage = storage;
            return this;
        }

        public Builder2 setEventBus(EventBus3 bus) {
            this.eventBus = bus;
            return this;
        }

        public CoreController build() {
            return new CoreController(this);
        }

        public static LocationPermissionStore getStorage(Builder2 builder) {
            return builder.storage;
        }

        public static EventBus3 getEventBus(Builder2 builder) {
            return builder.eventBus;
        }

        public static Router getScheduler(Builder2 builder) {
            return builder.scheduler;
        }

        public static SensorStatusProvider getSettings(Builder2 builder) {
            return builder.settings;
        }
    }

    /**
     * Static entry point used by the delayed runnable; it calls syncState on the given controller.
     */
    public static void runSync(CoreController core) {
        core.syncState();
    }

    @Override
    public void stop() {
        this.eventBus.registerListener(StringWrapper.class, changeListener);
    }
}
