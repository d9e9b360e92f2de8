package com.alvotia.core;

public final class SettingsKeys {
    public final static String keyOne = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyTwo = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyThree = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyFour = StringCrypto.decryptDefault(new byte[]{});
}
