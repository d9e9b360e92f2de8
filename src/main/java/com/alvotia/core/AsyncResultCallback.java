/*
 * Receives the outcome of an asynchronous call: a result of type G on success, or an
 * AlvotiaException on failure.
 */
package com.alvotia.core;

public interface AsyncResultCallback<G> {
    void onSuccess(G result);

    void onFailure(AlvotiaException exception);
}
