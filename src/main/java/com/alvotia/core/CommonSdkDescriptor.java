/*
 * Static description of the common module: its name and text, one shared initializer, the log
 * databases it owns and the component classes it needs declared.
 */
package com.alvotia.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

@Keep
public class CommonSdkDescriptor implements SdkModuleInfo {
    @NonNull
    public static final String NAME = "common";
    private static final String DESCRIPTION = "Example Common SDK";
    private static final StartupInitializer INITIALIZER = new StartupInitializer();
    /**
     * Arrays.asList gives fixed-size lists, and the getters return these same instances, so add or
     * remove on them throws.
     */
    private static final List<String> DATABASE_NAMES = Arrays.asList(AppSettings.LogNames.criticalEventsDbName(),
            AppSettings.LogNames.errorNotifierDbName(),
            AppSettings.LogNames.analyticsLogsTag());
    /**
     * Fully qualified class names kept as plain strings, so renaming or moving any of these
     * classes means editing this list by hand.
     */
    private static final List<String> REQUIRED_COMPONENTS = Arrays.asList("com.alvotia.core.AlvotiaCommonReceiver",
            "com.alvotia.core.CommonReceiverJobService",
            "com.alvotia.core.AlarmHelperReceiver",
            "com.alvotia.core.JobTriggeredService");

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @NonNull
    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    /**
     * Returns the same StartupInitializer instance on every call.
     */
    @Override
    public AlvotiaModule getInitializer() {
        return INITIALIZER;
    }

    @NonNull
    @Override
    public List<String> getDatabaseNames() {
        return DATABASE_NAMES;
    }

    @NonNull
    @Override
    public List<String> getRequiredComponents() {
        return REQUIRED_COMPONENTS;
    }
}
