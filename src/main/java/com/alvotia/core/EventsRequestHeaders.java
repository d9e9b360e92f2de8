package com.alvotia.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra headers of an events upload: the queue the events come from and the device id.
 */
public final class EventsRequestHeaders {
    private static final String QUEUE_HEADER = StringDecoder.decryptDefault(new byte[]{});
    private static final String DEVICE_ID_HEADER = StringDecoder.decryptDefault(new byte[]{});

    private EventsRequestHeaders() {
    }

    public static Map<String, String> buildHeaders(String queueName, String deviceId) {
        Map<String, String> headers = new HashMap<>();
        if (queueName != null) {
            headers.put(QUEUE_HEADER, queueName);
        }
        if (deviceId != null) {
            headers.put(DEVICE_ID_HEADER, deviceId);
        }
        return headers;
    }
}
