package com.alvotia.core;

public final class StorageKeyNames {
    public static final String MESSAGE_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String END_TIME_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String START_TIME_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String STATUS_KEY = StringCrypto.decryptDefault(new byte[]{});
}
