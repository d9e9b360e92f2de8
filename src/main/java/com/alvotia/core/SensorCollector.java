/*
 * Holds a ProfileStore built from settings and fans every state change out to a fixed list of
 * PolicyUpdater listeners. The Builder2 supplies context, settings and a PredictionStore, and the
 * constructor wires two interceptors around that store. resolveState reads the stored state
 * through a ValueResolver. dispatchState writes a new policy into the store and then hands the
 * same store to each listener.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public class SensorCollector
{
    @VisibleForTesting public List<PolicyUpdater> listeners;
    @VisibleForTesting public ValueResolver stateResolver;
    private final ProfileStore state;
    private final SettingsProvider settings;

    public static class Builder2
    {
        private Context context;
        private SettingsProvider settings;
        private PredictionStore locationSource;

        public static Context getContext(Builder2 builder) {
            return builder.context;
        }

        public Builder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public static SettingsProvider getSettings(Builder2 builder) {
            return builder.settings;
        }

        public Builder2 setSettings(SettingsProvider settings) {
            this.settings = settings;
            return this;
        }

        public static PredictionStore getLocationSource(Builder2 builder) {
            return builder.locationSource;
        }

        public Builder2 setLocationSource(PredictionStore locationSource) {
            this.locationSource = locationSource;
            return this;
        }

        public SensorCollector build()
        {
            return new SensorCollector(this);
        }
    }

    /**
     * settings must be assigned before addCollectors runs, because addCollectors passes the
     * settings field to the first interceptor; in the other order that interceptor would receive
     * null.
     */
    private SensorCollector(Builder2 builder)
    {
        ContextHolder.setAppContext(Builder2.getContext(builder));
        this.listeners = new ArrayList<>();
        settings = Builder2.getSettings(builder);
        addCollectors(Builder2.getLocationSource(builder));

        state = new ProfileStore(ScanResult2.fromSettings(settings));
        stateResolver = new ValueResolver();
    }

    public ScanConfig2 resolveState()
    {
        return stateResolver.resolve(state);
    }

    /**
     * The policy is set before the loop, so every listener sees the new state; listeners run in
     * the order addCollectors added them, and all of them get the same ProfileStore instance.
     */
    public void dispatchState(@NonNull Marker2 event, @NonNull ScanConfig2 newState)
    {
        this.state.setPolicy(newState);

        for (PolicyUpdater listener : this.listeners) {
            listener.onResult(event, state);
        }
    }

    /**
     * Adds exactly two listeners: a CacheExpiryInterceptor built with the store, the settings and
     * result code 1, then a TimeoutRequestInterceptor built with the store and header key 0.
     */
    private void addCollectors(PredictionStore locationSource)
    {
        PolicyUpdater sensorBasedCollectionHandler =
            new CacheExpiryInterceptor.CacheExpiryInterceptorBuilder()
                .setStore(locationSource)
                .setConfig(settings)
                .setResultCode(1)
                .build();

        listeners.add(sensorBasedCollectionHandler);

        PolicyUpdater activityCollectionHandler = new TimeoutRequestInterceptor.InterceptorBuilder()
            .setState(locationSource)
            .setHeaderKey(0)
            .build();

        listeners.add(activityCollectionHandler);
    }
}
