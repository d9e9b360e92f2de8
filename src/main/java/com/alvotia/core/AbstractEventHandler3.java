/*
 * Adapts a WeakEventForwarder of TimedEvents into two abstract callbacks: each handleEvent
 * overload passes its event unchanged to onPrimaryEvent or onSecondaryEvent.
 */
package com.alvotia.core;

public abstract class AbstractEventHandler3 extends WeakEventForwarder<TimedEvents> {
    public abstract void onPrimaryEvent(TimedEvents event);

    public abstract void onSecondaryEvent(SystemError event);

    public AbstractEventHandler3(ComponentBase component) {
        super(component);
    }

    @Override
    public void handleEvent(TimedEvents event) {
        onPrimaryEvent(event);
    }

    @Override
    public void handleEvent(SystemError event) {
        onSecondaryEvent(event);
    }
}
