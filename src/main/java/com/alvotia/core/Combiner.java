package com.alvotia.core;

import androidx.annotation.Nullable;

/**
 * Scores how two sessions relate.
 */
public interface Combiner {
    ProfileConfig combine(@Nullable DeviceSession first, @Nullable DeviceSession second);
}
