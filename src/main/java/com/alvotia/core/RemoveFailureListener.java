/*
 * Receives a failed remove task and posts a RemoveFailureCallback through the manager's
 * postIfActive, passing the exception along; that callback reads the manager, list and callback
 * fields stored here when it runs.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.Collection;

public class RemoveFailureListener implements OnFailureListener {
    public final GeofenceManager manager;
    public final Collection collection;
    public final ScopedEventBus bus;
    public RemoveFailureListener(GeofenceManager manager, Collection collection, ScopedEventBus bus) {
        this.manager = manager;
        this.collection = collection;
        this.bus = bus;

    }

    @Override
    public void onFailure(@NonNull Exception e) {
        manager.postIfActive(new RemoveFailureCallback(this, e));
    }
}
