/*
 * Only step queued by TrackLocalizedEventTask. It passes to the HTTP client's onSuccess a
 * Provider2 holding the parent's event name and a fresh copy of its properties, or null when none
 * were given.
 */
package com.alvotia;

import com.alvotia.core.ComponentProvider2;
import com.alvotia.core.Provider2;
import com.alvotia.core.VoidTask;

public class TrackLocalizedEventRequestTask extends VoidTask {
    public final TrackLocalizedEventTask parent;

    public TrackLocalizedEventRequestTask(TrackLocalizedEventTask trackEventTask) {
        parent = trackEventTask;
    }

    @Override
    public void run() {
        ComponentProvider2.getHttpClient().onSuccess(
                new Provider2(
                        parent.eventName,
                        parent.properties != null ? parent.properties.toMap() : null
                )
        );
    }
}
