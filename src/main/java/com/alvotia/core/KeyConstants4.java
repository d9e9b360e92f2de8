/*
 * Nine string constants, each produced once at class load by passing a byte array to
 * StringCrypto.decryptDefault. Other classes read them as plain static fields, and their values
 * stay fixed for the life of the process.
 */
package com.alvotia.core;

public final class KeyConstants4 {
    public static final String keyOne = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyTwo = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyThree = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyFour = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyFive = StringCrypto.decryptDefault(new byte[]{});
    public static final String keySix = StringCrypto.decryptDefault(new byte[]{});
    public static final String keySeven = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyEight = StringCrypto.decryptDefault(new byte[]{});
    public static final String keyNine = StringCrypto.decryptDefault(new byte[]{});

}
