/*
 * Holds eleven string constants, keyOne through keyEleven, each computed by
 * StringCrypto.decryptDefault during static initialisation. The first access to any one of them
 * runs all eleven calls in declaration order. An exception from any call surfaces as a class
 * initialisation error.
 */
package com.alvotia.core;

public final class ConfigKeys6 {
    public final static String keyOne = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyTwo = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyThree = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyFour = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyFive = StringCrypto.decryptDefault(new byte[]{});

    public final static String keySix = StringCrypto.decryptDefault(new byte[]{});

    public final static String keySeven = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyEight = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyNine = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyTen = StringCrypto.decryptDefault(new byte[]{});

    public final static String keyEleven = StringCrypto.decryptDefault(new byte[]{});
}
