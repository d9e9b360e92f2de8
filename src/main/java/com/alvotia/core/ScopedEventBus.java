package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Event registration whose subscriber name comes from the component behind the forwarder.
 */
public class ScopedEventBus<E extends Marker2>
        extends EventRegistration<E> {
    public ScopedEventBus(@NonNull WeakEventForwarder<E> forwarder) {
        super(LocationSdkModules.DEFAULT, getSubscriberName(forwarder), forwarder);
    }

    private static String getSubscriberName(WeakEventForwarder forwarder) {
        // The reference can be cleared, in which case the class name serves as the subscriber
        // name.
        ComponentBase componentBase = (ComponentBase) forwarder.listenerRef.get();
        if (componentBase != null) {
            return componentBase.componentName();
        }
        return ScopedEventBus.class.getName();
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
