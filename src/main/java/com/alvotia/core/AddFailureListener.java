/*
 * Receives the failure of one add-geofences task and hands it back to GeofenceManager by posting
 * an AddFailureRetry, which reads the manager, callback and geofence list stored here.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.Collection;

public class AddFailureListener implements OnFailureListener {
    public final GeofenceManager manager;
    public final ScopedEventBus bus;
    public final Collection collection;
    public AddFailureListener(GeofenceManager outer, ScopedEventBus bus, Collection signals) {

        this.manager = outer;
        this.bus = bus;
        this.collection = signals;

    }

    @Override
    public void onFailure(@NonNull Exception e) {
        manager.postIfActive(new AddFailureRetry(this));
    }
}
