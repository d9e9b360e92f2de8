package com.alvotia.core;

import androidx.annotation.Nullable;

/**
 * May return null when no snapshot is available.
 */
public interface IoProvider {
    @Nullable
    SignalSnapshot2 getIo();
}
