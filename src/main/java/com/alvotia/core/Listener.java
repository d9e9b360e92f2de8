/*
 * Callback that receives a SystemError result through onResult.
 */
package com.alvotia.core;

public interface Listener {
    void onResult(final SystemError error);
}
