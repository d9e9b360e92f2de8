/*
 * Collects a context, a DeviceSnapshot2, cache options, priority lists, a stats listener, an
 * uncaught-exception handler and a debug flag through chainable setters, then build assembles them
 * into a CacheWorker. build first opens a DatabaseConnectionManager from the context and the
 * snapshot's label and level, then wraps it in an EventDatabase whose byte and event limits come
 * from the options, and finally hands that cache to the worker. Setters can be called in any
 * order, but handlerFactory and options must be set before build, which dereferences both.
 */
package com.alvotia.core;

import android.content.Context;

import java.util.List;

public class ClientBuilder {

    private EventDatabase.StatsListener clientConfigBuilder;
    private Context context;
    private List<List<String>> lists;
    private CacheConfig options;
    private Thread.UncaughtExceptionHandler uncaughtHandler;
    private Boolean debugFlag;
    private DeviceSnapshot2 handlerFactory;

    /**
     * Each call creates a new connection manager, cache and worker from the builder's current
     * fields.
     */
    public CacheWorker build() {
        // A null debugFlag is treated as false.
        DatabaseConnectionManager entitiesRepository = new DatabaseConnectionManager(
                this.context,
                this.handlerFactory.getLabel(),
                null,
                this.handlerFactory.getLevel(),
                this.uncaughtHandler,
                debugFlag != null ? debugFlag : false);

        // Priority groups are passed only when the options report retry enabled; otherwise null is
        // passed, whatever was given to setLists.
        EventDatabase cache = new EncryptedStringAdapter.Builder2()
                .setDatabaseHolder(entitiesRepository)
                .setMaxByteSize(options.getChunkBytes())
                .setMaxEventCount(options.getBatchSize())
                .setPriorityGroups(options.isRetryEnabled() ? lists : null)
                .setListener(clientConfigBuilder)
                .build();

        // The same uncaught-exception handler given to the connection manager is also given to the
        // worker.
        return new CacheWorker.Builder()
                .setCache(cache)
                .setExceptionHandler(uncaughtHandler)
                .build();
    }

    public ClientBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ClientBuilder setStatsListener(EventDatabase.StatsListener clientConfigBuilder) {
        this.clientConfigBuilder = clientConfigBuilder;
        return this;
    }

    public ClientBuilder setHandlerFactory(DeviceSnapshot2 handlerFactory) {
        this.handlerFactory = handlerFactory;
        return this;
    }

    public ClientBuilder setOptions(CacheConfig options) {
        this.options = options;
        return this;
    }

    public ClientBuilder setDebugFlag(Boolean debugFlag) {
        this.debugFlag = debugFlag;
        return this;
    }

    public ClientBuilder setUncaughtHandler(Thread.UncaughtExceptionHandler uncaughtHandler) {
        this.uncaughtHandler = uncaughtHandler;
        return this;
    }

    public ClientBuilder setLists(List<List<String>> lists) {
        this.lists = lists;
        return this;
    }
}
