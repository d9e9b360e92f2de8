package com.alvotia.core;

public final class MapKeys {
    public static final String batchSize = StringDecoder.decryptDefault(new byte[]{});
    public static final String enabled = StringDecoder.decryptDefault(new byte[]{});
    public static final String limit = StringDecoder.decryptDefault(new byte[]{});
    public static final String maxRetries = StringDecoder.decryptDefault(new byte[]{});
    public static final String name = StringDecoder.decryptDefault(new byte[]{});
    public static final String threshold = StringDecoder.decryptDefault(new byte[]{});
    public static final String timeoutMs = StringDecoder.decryptDefault(new byte[]{});
    public static final String verbose = StringDecoder.decryptDefault(new byte[]{});

    private MapKeys() {
    }
}
