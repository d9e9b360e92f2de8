/*
 * Turns incoming work into a job scheduled on storage under the name "localized_event", with a
 * timeout read from settings. onSuccess wraps a ResponseMapper in a ResultListener whose result or
 * completion is converted and registered with the sender, then hands that listener to onError,
 * which does the scheduling. Instances come only from Builder, which checks nothing, so an unset
 * collaborator is null.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;

public class EventTracker implements ResultListener3 {

    /**
     * 1 minute, that is 60000 ms, used when settings hold no value.
     */
    @VisibleForTesting public static final long DEFAULT_TIMEOUT = TimeUnit.MINUTES.toMillis(1l);

    private final EventBus3 sender;
    private final EventSink2 storage;
    private final SettingsProvider clock;

    private EventTracker(
        Builder b
    ) {
        this.sender = b.sender;
        this.storage = b.storage;
        this.clock = b.clock;
    }

    @Override
    public void onSuccess(
        final ResponseMapper mapper) {
        onError(new ResultListener() {
            @Override
            public void onResult(CacheEntry a) {
                sender.register(mapper.convert(a));
            }

            @Override
            public void onComplete() {
                // Completion without a result still registers a converted value, built from null.
                sender.register(mapper.convert(null));
            }
        });
    }

    @Override
    public void onError(ResultListener action) {
        // A stored setting under this key overrides the one-minute default.
        long timeout = clock.getSetting(ConfigKeys.LOCALIZED_EVENT_TIMEOUT, DEFAULT_TIMEOUT);
        storage.schedule("localized_event", action, timeout);
    }

    public static class Builder {
        private EventBus3 sender;
        private EventSink2 storage;
        private SettingsProvider clock;

        public Builder setSender(EventBus3 sender) {
            this.sender = sender;
            return this;
        }

        public Builder setClock(SettingsProvider clock) {
            this.clock = clock;
            return this;
        }

        public Builder setStorage(EventSink2 storage) {
            this.storage = storage;
            return this;
        }

        public EventTracker build() {
            return new EventTracker(this);
        }
    }
}
