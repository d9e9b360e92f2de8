/*
 * Created once through its builder from a Context, it eagerly constructs four providers and hands
 * them out through the DataSource3 getters. All four fields are assigned in the constructor, so
 * each provider exists before the container is returned.
 */
package com.alvotia.core;

import android.content.Context;

public class ServiceContainer implements DataSource3
{
    public static class Builder2
    {
        public Context context;

        public Builder2 withContext(Context context)
        {
            this.context = context;
            return this;
        }

        public ServiceContainer build()
        {
            // The context is checked before construction, since every provider created below
            // receives it.
            Preconditions.requireNonNull(this.context);
            return new ServiceContainer(this);
        }
    }

    private final EventSink storage;
    private final FloatProvider gatherer;
    private final DeviceInfoProvider identifiers;
    private final KeyStoreManager2 deviceSensors;

    private ServiceContainer(Builder2 builder)
    {
        // CacheCleaner is obtained only when Preconditions.isAvailable holds; otherwise
        // WorkScheduler receives null for it.
        CacheCleaner cacheCleaner = Preconditions.isAvailable()
                ? CacheCleaner.getInstance(builder.context)
                : null;

        this.storage = new WorkScheduler(
                builder.context,
                cacheCleaner,
                DataCollector.getInstance(builder.context)
        );

        this.gatherer = new DisplayDensity(builder.context);
        this.identifiers = new PackageInfoProvider(builder.context, Flags.getInstance());
        this.deviceSensors = new KeyStoreManager(builder.context);
    }

    @Override
    public FloatProvider getFirstProvider()
    {
        return gatherer;
    }

    @Override
    public EventSink getLocationProvider()
    {
        return storage;
    }

    @Override
    public KeyStoreManager2 getNetworkProvider()
    {
        return this.deviceSensors;
    }

    @Override
    public DeviceInfoProvider getAccountProvider()
    {
        return this.identifiers;
    }
}
