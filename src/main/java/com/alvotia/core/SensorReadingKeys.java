package com.alvotia.core;

public final class SensorReadingKeys {
    public static final String ACCURATE = StringDecoder.decryptDefault(new byte[]{});
    public static final String LATITUDE = StringDecoder.decryptDefault(new byte[]{});
    public static final String LONGITUDE = StringDecoder.decryptDefault(new byte[]{});

    private SensorReadingKeys() {
    }
}
