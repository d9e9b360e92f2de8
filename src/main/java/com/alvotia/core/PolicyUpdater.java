package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Receives a result marker together with the profile store it applies to.
 */
public interface PolicyUpdater {
    void onResult(@NonNull Marker2 marker, @NonNull ProfileStore store);
}
