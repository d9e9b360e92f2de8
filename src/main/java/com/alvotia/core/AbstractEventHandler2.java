package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

public abstract class AbstractEventHandler2 extends WeakEventForwarder<RequestOptions> {

    public AbstractEventHandler2(ComponentBase sessionComponent) {
        super(sessionComponent);
    }

    @Override
    public void handleEvent(SystemError error) {
        handleSystemError(error);
    }

    @Override
    public void handleEvent(RequestOptions event) {
        handleRequestOptions(event);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public abstract void handleSystemError(SystemError error);

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public abstract void handleRequestOptions(RequestOptions event);
}
