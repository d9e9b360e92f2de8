package com.alvotia.core;

public final class NamedValueKeys {

    public static final String key = StringCrypto.decryptDefault(new byte[]{});
    public static final String value = StringCrypto.decryptDefault(new byte[]{});
}
