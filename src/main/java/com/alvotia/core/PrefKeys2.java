package com.alvotia.core;

public final class PrefKeys2 {

    public static final String KEY_ONE = StringCrypto.decryptDefault(new byte[]{});

    public static final String KEY_TWO = StringCrypto.decryptDefault(new byte[]{});
    public static final String KEY_THREE =
            StringCrypto.decryptDefault(new byte[]{});
}
