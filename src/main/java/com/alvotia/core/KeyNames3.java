package com.alvotia.core;

public final class KeyNames3 {
    public static final String key01 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key02 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key03 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key04 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key05 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key06 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key07 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key08 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key09 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key10 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key11 = StringDecoder.decryptDefault(new byte[]{});
    public static final String key12 = StringDecoder.decryptDefault(new byte[]{});

    private KeyNames3() {
    }
}
