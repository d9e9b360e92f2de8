package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

/**
 * Routes both results and errors from the forwarder to the abstract handlers.
 */
public abstract class TypedEventSubscriber
        extends WeakEventForwarder<TimedKey> {
    @Override
    public void handleEvent(SystemError error) {
        onError(error);
    }

    @Override
    public void handleEvent(TimedKey result) {
        onEvent(result);
    }

    public TypedEventSubscriber(ComponentBase componentBase) {
        super(componentBase);
    }

    /**
     * Public so it can be reached in tests; otherwise the annotation asks for protected
     * visibility.
     */
    @VisibleForTesting(otherwise = 3)
    public abstract void onEvent(TimedKey result);

    @VisibleForTesting(otherwise = 3)
    public abstract void onError(SystemError error);
}
