/*
 * Holds string constants, each computed during the class's static initialization by passing a byte
 * array to a decryptDefault method of StringCrypto, StringDecoder or StringCipher. Several entries
 * pass an empty array.
 */
package com.alvotia.core;

public final class Constants {

    /**
     * These run in the static initializer, so an exception from any decryptDefault call fails
     * initialization of Constants and every later access to it.
     */
    public static final String CONFIG_VALUE = StringCrypto.decryptDefault(new byte[]{11, 116, -128, -46, -126, -31, 102, -93, 106, 51, 50,
            56, -79, 27, -7, 8, -63, -24, -116, -70, 29, -77, -56, 116, 10, 31, 61, 1, -108, 50, -41, -11});

    /**
     * The only constant that goes through StringDecoder.
     */
    public static final String OPT_IN_KEY = StringDecoder.decryptDefault(new byte[]{});

    /**
     * Decrypted once, when the class is first loaded; every reader gets the same string.
     */
    public static final String decodedText = StringCrypto.decryptDefault(new byte[]{8, 14, 1, -81, -110, 113, -26, 41, 0, -75, 39, -127, 93, -32, -8, 85, -52, 25, 2, 112, 50, 42, 8, 73, 30, 113, -95, -79, 8, -87, -64, 10});

    public static final String sessionIdKey = StringCrypto.decryptDefault(new byte[]{74, 82, -57, 43, 112, 26, 52, 81, 117, -85, -9, -7, 14, -51, 59, -48, -107, 77, 3, -8, 104, 20, 18, 16, 47, -66, 15, 89, 48, 104, 40, -71});

    public static final String CONSTANT_A = StringCrypto.decryptDefault(new byte[] {});

    public static final String CONSTANT_B = StringCrypto.decryptDefault(new byte[] {});

    public static final String CONSTANT_C = StringCrypto.decryptDefault(new byte[] {});

    public static final String CONSTANT_D = StringCrypto.decryptDefault(new byte[] {});

    /**
     * These four go through StringCipher rather than StringCrypto.
     */
    public static final String firstConstant = StringCipher.decryptDefault(new byte[]{});

    public static final String secondConstant = StringCipher.decryptDefault(new byte[]{});

    public static final String thirdConstant = StringCipher.decryptDefault(new byte[]{});

    public static final String fourthConstant = StringCipher.decryptDefault(new byte[]{});
}
