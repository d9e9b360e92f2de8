package com.alvotia.core;

public class FailureNotifier implements Runnable {
    public final TransitionFailureListener outer;
    public final Exception exception;

    /**
     * Runs on the worker thread to report a transition failure with the original exception's
     * message.
     */
    public FailureNotifier(TransitionFailureListener outer, Exception exception) {
        this.outer = outer;
        this.exception = exception;
    }

    @Override
    public void run() {
        ActivityTransitionManager.reportFailure(outer.manager, outer.pairs, exception.getMessage());
    }
}
