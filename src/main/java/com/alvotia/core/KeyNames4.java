package com.alvotia.core;

public final class KeyNames4 {

    public static final String PRIMARY_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String SECONDARY_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String TERTIARY_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String QUATERNARY_KEY = StringCrypto.decryptDefault(new byte[]{});

    public static final String QUINARY_KEY = StringCrypto.decryptDefault(new byte[]{});
}
