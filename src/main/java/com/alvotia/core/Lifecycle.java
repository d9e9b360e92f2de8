/*
 * Declares start, stop and reset hooks for implementing services.
 */
package com.alvotia.core;

public interface Lifecycle
{
    void start();

    void stop();

    void reset();
}
