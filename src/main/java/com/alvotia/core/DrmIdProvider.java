/*
 * Returns an id token that depends on the app's foreground state and a settings switch. A
 * registered AppStateChange callback keeps the latest state string in a field. While that state is
 * "FOREGROUND", getToken reads a fresh id from IdProvider and writes it to a named preference
 * store. In any other state, it reads back the last stored id. reset() must run before any state
 * arrives, because it is what puts the callback on the bus. The builder supplies the context, bus,
 * settings and id source, and the constructor installs the context process-wide for later storage
 * access.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class DrmIdProvider implements ResettableToken {

    private static final String TAG = Logger.tagFor(DrmIdProvider.class);
    @VisibleForTesting public static final String DRM_PREF_NAME = "com.alvotia.core.core.device.info.drm";
    @VisibleForTesting public static final String EMPTY_KEY = "";
    private static final boolean ENABLED = true;
    private final EventBus3 bus;
    private final IdProvider idProvider;
    private final SettingsProvider settings;
    /**
     * Stays null until the first AppStateChange is delivered, so until then getToken takes the
     * stored-id branch.
     */
    @VisibleForTesting public String state;
    @VisibleForTesting public EventRegistration<AppStateChange> listener;

    // In the foreground a fresh id is read and stored; otherwise the stored one is returned.
    @Nullable
    @Override
    public String getToken() {
        String token = null;
        // The switch defaults to enabled. When it is turned off, the method returns null without
        // reading or writing storage.
        if (settings.getSetting(StringConstants3.drmIdEnabled, ENABLED)) {
            if ("FOREGROUND".equals(state)) {
                token = idProvider.getId();
                // Every foreground call overwrites the stored id, so a later background call
                // returns the id from the most recent foreground read.
                storeId(token);
            } else {
                token = loadStoredId();
            }
        }
        return token;
    }

    private void storeId(String id) {
        // The store keeps a single entry under EMPTY_KEY, which loadStoredId reads back.
        getPrefs().putString(EMPTY_KEY, id).save();
    }

    private DatabaseFactory.DatabaseHandle getPrefs() {
        try {
            // Opens the store through the context that the constructor placed in ContextHolder, so
            // this method depends on construction having set it.
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DRM_PREF_NAME);
        } catch (IllegalArgumentException e) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(DRM_PREF_NAME);
        }
    }

    @Nullable
    private String loadStoredId() {
        return getPrefs().getString(EMPTY_KEY);
    }

    @Override
    public void reset() {
        // Only after this call does the bus deliver state changes to the callback. Before it,
        // state keeps its initial value.
        bus.registerListener(AppStateChange.class, listener);
    }

    private DrmIdProvider(Builder2 builder) {
        // Stores the builder's context globally, and getPrefs reads it back from there.
        ContextHolder.setAppContext(getContext(builder));
        this.bus = getQueue(builder);
        this.idProvider = getIdProvider(builder);
        this.settings = getSettings(builder);
        // The callback copies each event's value into state, which getToken compares against
        // "FOREGROUND".
        this.listener = new EventRegistration<>(CommonComponents.EVENTS, DrmIdProvider.class.getSimpleName(), new Callback2<AppStateChange>() {
            @Override
            public void onResult(AppStateChange value) {
                state = value.getValue();
            }
        });
    }

    private static Context getContext(Builder2 builder) {
        return builder.context;
    }

    private static EventBus3 getQueue(Builder2 builder) {
        return builder.queue;
    }

    private static IdProvider getIdProvider(Builder2 builder) {
        return builder.idProvider;
    }

    private static SettingsProvider getSettings(Builder2 builder) {
        return builder.settings;
    }

    /**
     * Chained setters collect the four dependencies without validation, so any dependency left
     * unset reaches the instance as null.
     */
    public static class Builder2 {

        private Context context;
        private EventBus3 queue;
        private SettingsProvider settings;
        private IdProvider idProvider;

        /**
         * Despite the getter-style name, it stores the context and returns the builder for
         * chaining.
         */
        public Builder2 getContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder2 setQueue(EventBus3 queue) {
            this.queue = queue;
            return this;
        }

        public Builder2 setSettings(SettingsProvider settings) {
            this.settings = settings;
            return this;
        }

        public Builder2 setIdProvider(IdProvider idProvider) {
            this.idProvider = idProvider;
            return this;
        }

        public DrmIdProvider build() {
            return new DrmIdProvider(this);
        }
    }
}
