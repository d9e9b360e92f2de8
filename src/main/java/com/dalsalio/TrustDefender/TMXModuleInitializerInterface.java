package com.dalsalio.TrustDefender;

import android.util.Pair;

/**
 * An optional profiling module: its version, its native library and its start-up.
 */
public interface TMXModuleInitializerInterface {

    String getModuleVersion();

    String getNativeLibName();

    /**
     * Starts the module and returns the name and value of the data it contributes, or null.
     */
    Pair<String, Object> initialize();
}
