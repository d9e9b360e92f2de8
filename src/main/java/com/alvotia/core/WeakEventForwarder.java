package com.alvotia.core;

import java.lang.ref.WeakReference;

/**
 * Holds the target component weakly, so this forwarder never keeps it alive. Events are dropped
 * once the component is collected.
 */
public abstract class WeakEventForwarder<T extends Marker2> implements Listener3<T, SystemError> {
    public WeakReference<BaseSessionComponent> listenerRef;

    @Override
    public void onEvent(SystemError error) {
        final BaseSessionComponent component = listenerRef.get();
        if (component != null && component.isActive()) {
            handleEvent(error);
        }
    }

    @Override
    public void onEvent(T event) {
        final BaseSessionComponent component = listenerRef.get();

        // Ordinary events also pass while the component is idle, but only if they are DefaultTag
        // events.
        if (component != null && (component.isActive() || canForward(component, event))) {
            handleEvent(event);
        }
    }

    private <V extends Marker2> boolean canForward(BaseSessionComponent component, V event) {
        return component.isIdle() &&
                (event instanceof DefaultTag);
    }

    public abstract void handleEvent(T event);

    public abstract void handleEvent(SystemError error);

    private String describeSource() {
        final BaseSessionComponent component = listenerRef.get();
        return Logger.tagFor(component != null ? component.componentName() : getClass().getName());
    }

    public WeakEventForwarder(BaseSessionComponent component) {
        this.listenerRef = new WeakReference<>(component);
    }
}
