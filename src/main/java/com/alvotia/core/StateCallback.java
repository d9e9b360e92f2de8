/*
 * Callback interface with separate notifications for becoming active and becoming inactive.
 */
package com.alvotia.core;

public interface StateCallback {
    void onActive();

    void onInactive();
}
