/*
 * Reports one of two outcomes: a string on success or an error message on failure.
 */
package com.alvotia.core;

public interface ValueCallback {

    void onSuccess(String encodedTracker);

    void onFailure(String errorMessage);
}
