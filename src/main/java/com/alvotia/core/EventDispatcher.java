/*
 * Callback contract with cancel and finish hooks, two event entry points (one takes UploadOptions)
 * and a queue getter.
 */
package com.alvotia.core;

public interface EventDispatcher {
    void onCancel();

    void onFinish();

    void onEvent(ClientPayload request,
                 UploadOptions config,
                 UploadListener out);

    void onEventSimple(ClientPayload request,
                       UploadListener out);

    Initializer getQueue();
}
