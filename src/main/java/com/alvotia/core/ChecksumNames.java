package com.alvotia.core;

public final class ChecksumNames {
    public static final String CLASS_NAME = StringDecoder.decryptDefault(new byte[]{});
    public static final String UPDATE_METHOD = StringDecoder.decryptDefault(new byte[]{});
    public static final String VALUE_METHOD = StringDecoder.decryptDefault(new byte[]{});

    private ChecksumNames() {
    }
}
