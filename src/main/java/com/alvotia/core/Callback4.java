/*
 * Completion callback that reports either success or an AlvotiaException.
 */
package com.alvotia.core;

public interface Callback4 {
    void onError(AlvotiaException error);
    void onSuccess();
}
