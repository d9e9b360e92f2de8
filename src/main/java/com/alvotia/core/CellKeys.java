package com.alvotia.core;

public final class CellKeys {
    public static final String keyOne = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyTwo = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyThree = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyFour = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyFive = StringCrypto.decryptDefault(new byte[]{});
    public static final String keySix = StringCrypto.decryptDefault(new byte[]{});
    public static final String keySeven = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyEight = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyNine = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyTen = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyEleven = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyTwelve = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyThirteen = StringCrypto.decryptDefault(new byte[]{});
}
