package com.alvotia.core;

public final class EventIds {
    public static final String SESSION_PAYLOAD = StringDecoder.decryptDefault(new byte[]{});

    private EventIds() {
    }
}
