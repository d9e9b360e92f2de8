/*
 * Handler queried per scenario, event or sync job request, and told of integer status changes.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public interface EventHandler {
    boolean isActive(final int trackingScenario);
    boolean handles(@NonNull final TrackingEvent event);
    boolean handles(@NonNull final SyncJobRequest syncJobRequest);
    void onStatus(final int status);
}
