package com.alvotia.core;

public final class ApiKeyNames {
    public static final String TIMESTAMP = StringCrypto.decryptDefault(new byte[]{});

    public static final String EXPIRY = StringCrypto.decryptDefault(new byte[]{});

    public static final String PAYLOAD = StringCrypto.decryptDefault(new byte[]{});
    public static final String ROOT_KEY = StringCrypto.decryptDefault(new byte[]{});
}
