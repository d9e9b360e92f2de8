/*
 * Declares three callbacks, signalling a start, a finish and a failure.
 */
package com.alvotia.core;

public interface EventListener {
    void onStarted();

    void onFinished();

    void onFailed();
}
