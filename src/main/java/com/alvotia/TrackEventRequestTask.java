/*
 * First step queued by TrackEventTask. It registers with the preferences module a NamedHeaders
 * holding the parent's event name and a fresh copy of its properties, or null when none were
 * given.
 */
package com.alvotia;

import com.alvotia.core.NamedHeaders;
import com.alvotia.core.ServiceLocator;
import com.alvotia.core.VoidTask;

public class TrackEventRequestTask extends VoidTask {
    public final TrackEventTask parent;
    public TrackEventRequestTask(TrackEventTask trackEventTask) {
        parent = trackEventTask;
    }

    @Override
    public void run() {
        ServiceLocator.getPreferencesModule().register(
                new NamedHeaders(
                        parent.eventName,
                        parent.properties != null ? parent.properties.toMap() : null
                )
        );
    }
}
