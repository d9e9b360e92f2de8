package com.alvotia.core;

public final class EventDataKeys {
    public static final String accuracyKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String appVersionKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String deviceIdKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String installIdKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String latitudeKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String localeKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String longitudeKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String sessionIdKey = StringDecoder.decryptDefault(new byte[]{});
    public static final String timestampKey = StringDecoder.decryptDefault(new byte[]{});

    private EventDataKeys() {
    }
}
