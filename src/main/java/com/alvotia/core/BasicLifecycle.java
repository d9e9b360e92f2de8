/*
 * Declares paired begin and end callbacks for an implementer.
 */
package com.alvotia.core;

public interface BasicLifecycle {

    void onBegin();

    void onEnd();
}
