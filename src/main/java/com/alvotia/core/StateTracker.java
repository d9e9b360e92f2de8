/*
 * Applies configuration events. The subscriber's callback passes each non-null entry to
 * handleEvent. handleEvent gives the entry to the settings provider, hands that provider to the
 * event sink, sets the clock from the entry's expiry, pushes the enabled flag to the request
 * interceptor, and finally posts an EmptyResult. perform detaches the subscriber from the bus.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class StateTracker implements ActionHandler {
    private final SettingsProvider config;
    private final EventSink dataStore;
    private final EventBus3 eventBus;
    private final RequestInterceptor stateWriter;
    private final Clock clock;
    @VisibleForTesting
    public final EventRegistration<RemoteConfigEvent> subscriber;

    private static final boolean DEFAULT_ENABLED = true;

    public static class Builder2 {
        private SettingsProvider config;
        private EventSink dataStore;
        private EventBus3 eventBus;
        private RequestInterceptor stateWriter;
        private Clock clock;

        public Builder2 setDataStore(EventSink dataStore) {
            this.dataStore = dataStore;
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

        public Builder2 setStateWriter(RequestInterceptor stateWriter) {
            this.stateWriter = stateWriter;
            return this;
        }

        public StateTracker build() {
            return new StateTracker(this);
        }
    }

    private StateTracker(Builder2 builder) {
        config = builder.config;
        eventBus = builder.eventBus;
        clock = builder.clock;
        stateWriter = builder.stateWriter;
        dataStore = builder.dataStore;

        // Registered under the configuration component and the name StateTracker; a null event or
        // an event with a null value never reaches handleEvent.
        subscriber = new EventRegistration<>(CommonComponents.CONFIGURATION,
                StateTracker.class.getSimpleName(),
                new Callback2<RemoteConfigEvent>() {
                    @Override
                    public void onResult(RemoteConfigEvent event) {
                        if (event != null && event.getValue() != null) {
                            handleEvent(event.getValue());
                        }
                    }
                });
    }

    private void handleEvent(@NonNull CacheEntry event) {
        // The entry reaches config first, so the sink and the enabled lookup below both read
        // config after it has received the entry.
        config.dispatch(event);
        dataStore.onEvent(config);
        recordTime(event.getExpiry());
        // The EmptyResult is posted last, after the clock and the enabled flag have been updated.
        updateEnabledState();
        eventBus.register(new EmptyResult());
    }

    private void recordTime(long time) {
        clock.setElapsed(time);
    }

    private void updateEnabledState() {
        // DEFAULT_ENABLED, which is true, is passed as the fallback value for this lookup.
        boolean enabled = config.getSetting(StringConstants3.ALVOTIA_ENABLED, DEFAULT_ENABLED);
        stateWriter.setEnabled(enabled);
    }

    @Override
    public void perform() {
        // Unregisters only the subscriber for RemoteConfigEvent; nothing else is torn down here.
        eventBus.unregisterListener(RemoteConfigEvent.class, subscriber);
    }
}
