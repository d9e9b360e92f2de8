/*
 * Strategy that merges two DeviceSession values, either of which may be null, into a non-null
 * ProfileConfig.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Rule {

    @NonNull
    ProfileConfig combine(@Nullable DeviceSession session1, @Nullable DeviceSession session2);
}
