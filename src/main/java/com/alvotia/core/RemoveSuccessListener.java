/*
 * Receives a successful remove task and posts a RemoveSuccessCallback via postIfActive; that
 * callback reads the manager, geofence list and callback stored here to send the result.
 */
package com.alvotia.core;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Collection;

public class RemoveSuccessListener implements OnSuccessListener<Void> {
    public final GeofenceManager manager;
    public final Collection collection;
    public final ScopedEventBus bus;

    public RemoveSuccessListener(GeofenceManager manager, Collection collection, ScopedEventBus bus) {
        this.manager = manager;
        this.collection = collection;
        this.bus = bus;
    }

    @Override
    public void onSuccess(Void unused) {
        manager.postIfActive(new RemoveSuccessCallback(this));
    }
}
