/*
 * Forwards results and system errors to handleEvent while a component, held only through a weak
 * reference, is still reachable and in a state that allows it. Subclasses supply the result
 * handler and may override the error handler, which does nothing by default.
 */
package com.alvotia.core;

import java.lang.ref.WeakReference;

public abstract class WeakEventForwarder<T extends Marker2> implements Listener3<T, SystemError> {
    public WeakReference<ComponentBase> listenerRef;

    @Override
    public void accept(SystemError error) {
        // Errors pass only while the component is active; once it has been collected, nothing is
        // forwarded.
        final ComponentBase component = listenerRef.get();
        if (component != null && component.isActive()) {
            handleEvent(error);
        }
    }

    @Override
    public void onResult(T event) {
        final ComponentBase component = listenerRef.get();

        // Results also pass to an idle component when the event is a DefaultTag.
        if (component != null && (component.isActive() || canForward(component, event))) {
            handleEvent(event);
        }
    }

    private <V extends Marker2> boolean canForward(ComponentBase component, V event) {
        return component.isIdle() &&
                (event instanceof DefaultTag);
    }

    public abstract void handleEvent(T event);

    /**
     * System errors are ignored unless a forwarder handles them.
     */
    public void handleEvent(SystemError error) {
    }

    private String describeSource() {
        final ComponentBase component = listenerRef.get();
        return Logger.tagFor(component != null ? component.componentName() : getClass().getName());
    }

    public WeakEventForwarder(ComponentBase component) {
        this.listenerRef = new WeakReference<>(component);
    }
}
