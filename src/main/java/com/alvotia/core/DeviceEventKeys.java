package com.alvotia.core;

public final class DeviceEventKeys {
    public static final String APP_ID = StringDecoder.decryptDefault(new byte[]{});
    public static final String CATEGORY = StringDecoder.decryptDefault(new byte[]{});
    public static final String COUNT = StringDecoder.decryptDefault(new byte[]{});
    public static final String CREATED_AT = StringDecoder.decryptDefault(new byte[]{});
    public static final String GEO = StringDecoder.decryptDefault(new byte[]{});
    public static final String NETWORK_TYPE = StringDecoder.decryptDefault(new byte[]{});
    public static final String SDK_VERSION = StringDecoder.decryptDefault(new byte[]{});
    public static final String SEQUENCE = StringDecoder.decryptDefault(new byte[]{});
    public static final String SOURCE = StringDecoder.decryptDefault(new byte[]{});
    public static final String TRIGGER = StringDecoder.decryptDefault(new byte[]{});
    public static final String USER_ID = StringDecoder.decryptDefault(new byte[]{});

    private DeviceEventKeys() {
    }
}
