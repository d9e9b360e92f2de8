/*
 * Declares one callback method, perform, that takes no arguments and returns nothing.
 */
package com.alvotia.core;

public interface ActionHandler {
    void perform();
}
