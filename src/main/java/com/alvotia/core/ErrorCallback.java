/*
 * Receives the Throwable that caused an operation to fail.
 */
package com.alvotia.core;

public interface ErrorCallback {
    void onFailure(Throwable throwable);
}
