package com.alvotia.core;

import java.util.Map;

/**
 * Sends a payload with a request and reports the response body, or the failure, to the callback.
 */
public interface RequestCallback<T> {
    void handle(BytePayload payload, HttpRequest request, AsyncResultCallback<T> callback, Map<String, String> extraHeaders);
}
