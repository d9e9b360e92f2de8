/*
 * Declares start, stop and release callbacks for an implementing component.
 */
package com.alvotia.core;

public interface ComponentLifecycle {
    void onStart();
    void onStop();
    void onRelease();
}
