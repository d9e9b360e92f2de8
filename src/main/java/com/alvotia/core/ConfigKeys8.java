package com.alvotia.core;

public final class ConfigKeys8 {
    public static final String keyA = StringCrypto.decryptDefault(new byte[]{});

    public static final String keyB = StringCrypto.decryptDefault(new byte[]{});

    public static final String keyC = StringCrypto.decryptDefault(new byte[]{});

    public static final String keyD = StringCrypto.decryptDefault(new byte[]{});
}
