package com.alvotia.core;

/**
 * Changes an outgoing request before it is sent, while enabled.
 */
public interface RequestInterceptor {
    void setEnabled(boolean enabled);

    boolean isEnabled();

    void onResult(ApiRequest request, ErrorCallback callback);
}
