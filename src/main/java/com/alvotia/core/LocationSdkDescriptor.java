/*
 * Describes the location module to the SDK: its name, its description, one shared initializer, the
 * Android components it needs declared, and the names of its databases. Every value is built once
 * in a static field and returned unchanged.
 */
package com.alvotia.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

@Keep
public class LocationSdkDescriptor implements SdkModuleInfo {

    public static final String NAME = "location";
    private static final String DESCRIPTION = "Alvotia Location SDK";
    /**
     * A single initializer instance is created when the class loads and shared by every caller of
     * getInitializer.
     */
    private static final ModuleInitializer INITIALIZER = new ModuleInitializer();
    /**
     * Fully qualified names of this package's service, receiver and two job services, matching the
     * classes that must be in the manifest.
     */
    private static final List<String> REQUIRED_COMPONENTS = Arrays.asList(
            "com.alvotia.core.LocationService",
            "com.alvotia.core.LocationJobService",
            "com.alvotia.core.LocationReceiverJobService",
            "com.alvotia.core.LocationReceiver");
    /**
     * Arrays.asList gives a fixed-size list, so callers share this list and any add or remove
     * throws UnsupportedOperationException.
     */
    private static final List<String> DATABASE_NAMES =
            Arrays.asList(AppSettings.TableNames.storageTableName(), AppSettings.VisitsStorageNames.visitsStorageDbName());

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override
    public AlvotiaModule getInitializer() {
        return INITIALIZER;
    }

    @Override
    public List<String> getRequiredComponents() {
        return REQUIRED_COMPONENTS;
    }

    @NonNull
    @Override
    public List<String> getDatabaseNames() {
        return DATABASE_NAMES;
    }
}
