/*
 * Declares one callback method, onComplete, taking no arguments and returning nothing.
 */
package com.alvotia.core;

public interface CompletionCallback2 {
    void onComplete();
}
