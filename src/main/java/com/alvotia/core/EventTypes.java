package com.alvotia.core;

public final class EventTypes {
    public static final String DEVICE_ENV_BUILD_EVENT_TYPE = StringDecoder.decryptDefault(new byte[]{});
    public static final String SIMPLE = StringDecoder.decryptDefault(new byte[]{});

    private EventTypes() {
    }
}
