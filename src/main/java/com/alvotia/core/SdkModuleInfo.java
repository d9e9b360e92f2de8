/*
 * Describes an SDK module: its name, description, initializer, required component names and a
 * non-null list of database names.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.List;

public interface SdkModuleInfo {

    String getName();

    String getDescription();

    AlvotiaModule getInitializer();

    List<String> getRequiredComponents();

    @NonNull
    List<String> getDatabaseNames();
}
