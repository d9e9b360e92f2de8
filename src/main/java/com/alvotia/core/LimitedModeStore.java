/*
 * Persists one boolean flag under a single key in a DatabaseFactory handle. Every read and write
 * opens the handle afresh, and an unset flag reads as false.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Persistent storage for the status of the Limited Mode.
 */
public class LimitedModeStore {
    private static final String LIMITED_MODE_KEY = "limited_mode";
    private static final String logTag = Logger.tagFor(LimitedModeStore.class);
    private final SdkErrorLogger logger;

    public void setLimitedMode(boolean status) {
        openStore().putBoolean(LIMITED_MODE_KEY, status).save();
    }

    public boolean isLimitedMode() {
        return openStore().getBoolean(LIMITED_MODE_KEY, false);
    }

    /**
     * Registers the context through ContextHolder, so openStore later reaches it there instead of
     * through a field of this object.
     */
    public LimitedModeStore(Context context) {
        ContextHolder.setAppContext(context);
        this.logger = ServiceLocator.getSessionModule();
    }

    @NonNull
    private DatabaseFactory.DatabaseHandle openStore() {
        // If the first open throws IllegalArgumentException, the error is logged and the same open
        // is tried once more; a second failure propagates to the caller.
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.PrivacyModeNames.limitedModeManagerClassName());
        } catch (IllegalArgumentException e) {
            this.logger.log(logTag, e, LocationSdkModules.ERROR, false);
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.PrivacyModeNames.limitedModeManagerClassName());
        }
    }
}
