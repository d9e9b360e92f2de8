/*
 * Receives the success of one add-geofences task and posts an AddSuccessDecrement through the
 * manager; that runnable reads the manager, callback and geofence list stored here to update the
 * pending count.
 */
package com.alvotia.core;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Collection;

public class AddSuccessListener implements OnSuccessListener<Void> {
    public final GeofenceManager manager;
    public final ScopedEventBus bus;
    public final Collection collection;

    public AddSuccessListener(GeofenceManager manager, ScopedEventBus bus, Collection collection) {
        this.manager = manager;
        this.bus = bus;
        this.collection = collection;

    }

    @Override
    public void onSuccess(Void unused) {
        manager.postIfActive(new AddSuccessDecrement(this));
    }
}
