/*
 * Declares a two-step lifecycle, start then stop, that implementers supply.
 */
package com.alvotia.core;

public interface Module {

    void start();
    void stop();
}
