package com.alvotia.inl;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alvotia.core.AlvotiaModule;
import com.alvotia.core.SdkModuleInfo;

import java.util.Collections;
import java.util.List;

/**
 * Descriptor of the In Loco compatibility module, found by {@code SdkRegistry} through its class
 * name. The module only makes the SDK take its options from the legacy {@code inloco_*}
 * resources (see {@code AccountInfo}); it has no start-up work of its own, declares no manifest
 * components and keeps no database, so {@code SdkBootstrap} skips its initializer.
 */
@Keep
public class InlocoSdkDescriptor implements SdkModuleInfo {

    @NonNull
    public static final String NAME = "inloco";
    private static final String DESCRIPTION = "Alvotia In Loco compatibility SDK";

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

    @Override
    public AlvotiaModule getInitializer() {
        return null;
    }

    @NonNull
    @Override
    public List<String> getRequiredComponents() {
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<String> getDatabaseNames() {
        return Collections.emptyList();
    }
}
