package com.alvotia.core;

public final class ApiKeyNames {
    public static final String API_KEY_NAME = StringCrypto.decryptDefault(new byte[]{});

    public static final String API_KEY_VALUE = StringCrypto.decryptDefault(new byte[]{});

    public static final String API_KEY_ID = StringCrypto.decryptDefault(new byte[]{});
}
