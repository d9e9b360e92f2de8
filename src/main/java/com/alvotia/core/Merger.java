/*
 * Contract for deciding whether two possibly-null DeviceSession values can be merged, and for
 * merging a TimeRange with a previous session.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Merger {

    public boolean isMergeable(
        @Nullable DeviceSession previous, @Nullable DeviceSession current);

    public TimeRange merge(
        @NonNull TimeRange time, @Nullable DeviceSession previous);
}
