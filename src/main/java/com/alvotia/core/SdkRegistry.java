/*
 * Holds one process-wide registry that loads a descriptor object for each of three SDK modules by
 * class name through reflection. A module whose class is missing or cannot be instantiated is
 * skipped. descriptors therefore holds only the modules that loaded, while getSdks still lists all
 * three.
 */
package com.alvotia.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class SdkRegistry {

    private static final AtomicReference<SdkRegistry> instance = new AtomicReference<>();

    private static final String COMMON_SDK_CLASS_NAME = "com.alvotia.core.CommonSdkDescriptor";
    private static final String LOCATION_SDK_CLASS_NAME = "com.alvotia.core.LocationSdkDescriptor";
    private static final String INLOCO_SDK_CLASS_NAME = "com.alvotia.inl.InlocoSdkDescriptor";

    /**
     * Lists all three modules whether or not their descriptor loaded.
     */
    private static final List<Sdk> sdks = Arrays.asList(Sdk.COMMON, Sdk.LOCATION, Sdk.INLOCO);

    private final Map<Sdk, SdkModuleInfo> descriptors = new HashMap<>();

    /**
     * Returns null for a module whose descriptor did not load.
     */
    public SdkModuleInfo getDescriptor(Sdk sdk) {
        return descriptors.get(sdk);
    }

    public List<Sdk> getSdks() {
        return sdks;
    }

    public enum Sdk {
        COMMON,
        LOCATION,
        INLOCO
    }

    @SuppressWarnings("PMD.EmptyCatchBlock")
    private void registerDescriptor(Sdk sdk, String sdkClassName) {
        try {
            // asSubclass throws ClassCastException if the class is not an SdkModuleInfo. That
            // exception is not among those caught, so it escapes the constructor.
            descriptors.put(sdk, Class.forName(sdkClassName).asSubclass(SdkModuleInfo.class).newInstance());
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException ignored) {
        }
    }

    private SdkRegistry() {
        registerDescriptor(Sdk.COMMON, COMMON_SDK_CLASS_NAME);
        registerDescriptor(Sdk.LOCATION, LOCATION_SDK_CLASS_NAME);
        registerDescriptor(Sdk.INLOCO, INLOCO_SDK_CLASS_NAME);
    }

    /**
     * Concurrent first callers may each construct a registry, but compareAndSet keeps only the
     * first one stored, and every caller returns that stored instance.
     */
    public static SdkRegistry getInstance() {
        SdkRegistry registry = instance.get();
        if (registry == null) {
            instance.compareAndSet(null, new SdkRegistry());
            registry = instance.get();
        }

        return registry;
    }

    /**
     * Collects names from loaded descriptors only. Two descriptors with the same name collapse
     * into one entry.
     */
    public Set<String> getSdkNames() {
        Set<String> sdkNames = new HashSet<>();
        for (Sdk sdk : descriptors.keySet()) {
            SdkModuleInfo moduleInfo = descriptors.get(sdk);
            if (moduleInfo != null) sdkNames.add(moduleInfo.getName());
        }
        return sdkNames;
    }
}
