package com.alvotia.core;

public final class StorageKeyNames {
    public static final String PREFS_NAME_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String SECRET_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String VALUE_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String FLAG_KEY = StringCrypto.decryptDefault(new byte[]{});
}
