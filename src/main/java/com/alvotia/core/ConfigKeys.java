package com.alvotia.core;

public final class ConfigKeys {
    public static final String FIRST_VALUE = StringCrypto.decryptDefault(new byte[]{});

    public static final String SECOND_VALUE = StringCrypto.decryptDefault(new byte[]{});
    public static final String LOCALIZED_EVENT_TIMEOUT = StringCrypto.decryptDefault(new byte[]{});
}
