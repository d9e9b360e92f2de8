package com.alvotia.core;

import android.content.Context;

import com.alvotia.AlvotiaOptions;

/**
 * Start-up graph of the location SDK, run after the common SDK. MAIN registers the location
 * components, ERROR and BACKGROUND are the units their error reports and background work run
 * under, and DEFAULT, the location SDK itself, starts the location components once all of them
 * are up.
 */
public final class LocationSdkModules {

    /**
     * Main component. Depends on the common SDK.
     */
    public static final SdkModule MAIN = new SdkModule("Location - Main", CommonComponents.SDK) {
        @Override
        public void onStart(Context context, AlvotiaOptions options) {
            ComponentProvider2.register(new LocationComponents(context));
        }
    };

    /**
     * Error reports of the location components. Depends on MAIN.
     */
    public static final SdkModule ERROR = new SdkModule("Location - Error Upload", MAIN);

    /**
     * Background work of the location components. Depends on MAIN.
     */
    public static final SdkModule BACKGROUND = new SdkModule("Location - Background", MAIN);

    /**
     * The location SDK. Depends on MAIN, ERROR and BACKGROUND.
     */
    public static final SdkModule DEFAULT = new SdkModule("Location - Sdk", MAIN, ERROR, BACKGROUND) {
        @Override
        public void onStart(Context context, AlvotiaOptions options) {
            LocationComponents.startAll();
        }

        @Override
        public boolean isComponentEnabled() {
            return super.isComponentEnabled() && CommonComponents.SDK.isComponentEnabled();
        }
    };

    /**
     * The location SDK as the running unit whose state the location components check.
     */
    public static final SdkModule CURRENT = DEFAULT;

    private LocationSdkModules() {
    }
}
