package com.alvotia.core;

public interface EventDispatcher {
    void onCancel();

    void onFinish();

    void onEvent(ClientPayload request,
                 Settings2 config,
                 StateListener2 out);

    void onEventSimple(ClientPayload request,
                       StateListener2 out);

    Initializer getQueue();
}
