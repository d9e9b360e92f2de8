/*
 * Holds fifty string constants, stringKey01 to stringKey50, each produced by
 * StringCrypto.decryptDefault from its own byte array. All are computed once, in declaration
 * order, when the class is first initialized. Any exception thrown by decryptDefault therefore
 * surfaces as a class-initialization error on the first use of StringKeys.
 */
package com.alvotia.core;

public final class StringKeys {
    /**
     * Each field is static final but not a compile-time constant. Other classes read it at run
     * time, which triggers this class's initialization, rather than having the value inlined.
     */
    public static final String stringKey01 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey02 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey03 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey04 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey05 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey06 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey07 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey08 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey09 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey10 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey11 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey12 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey13 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey14 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey15 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey16 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey17 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey18 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey19 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey20 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringKey21 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey22 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey23 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey24 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey25 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey26 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey27 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey28 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey29 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey30 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringKey31 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey32 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey33 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey34 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey35 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey36 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey37 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey38 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey39 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey40 = StringCrypto.decryptDefault(new byte[]{});

    public static final String stringKey41 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey42 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey43 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey44 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey45 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey46 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey47 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey48 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey49 = StringCrypto.decryptDefault(new byte[]{});
    public static final String stringKey50 = StringCrypto.decryptDefault(new byte[]{});
}
