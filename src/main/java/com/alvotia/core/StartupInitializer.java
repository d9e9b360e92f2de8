/*
 * Module startup that, when Preconditions.isAvailable allows, loads and clears a CacheCleaner,
 * then loads a DataCollector and clears its events. Any Throwable during this is swallowed.
 * initWithOptions instead hands off to CommonComponents.SDK.start.
 */
package com.alvotia.core;

import android.content.Context;

import com.alvotia.AlvotiaOptions;

public class StartupInitializer implements AlvotiaModule {
    static private final String logTag = Logger.tagFor(StartupInitializer.class);

    @Override
    public void init(Context context) {
        try {
            if (Preconditions.isAvailable()) {
                CacheCleaner cacheCleaner = CacheCleaner.getInstance(context);
                // load runs before clearAll on the same singleton, and the collector below follows
                // the same load-then-clear order.
                cacheCleaner.load();
                cacheCleaner.clearAll();
            }

            // The collector runs whether or not the check passed, but an exception from the
            // cleaner skips it through the catch.
            DataCollector dataCollection = DataCollector.getInstance(context);
            dataCollection.load();
            dataCollection.clearEvents();
        } catch (Throwable th) {
            // Don't throw exceptions on startup
        }
    }

    @Override
    public void initWithOptions(Context context, AlvotiaOptions options) {
        // Unlike init, this call has no catch, so any exception reaches the caller.
        CommonComponents.SDK.start(context, options);
    }
}
