package com.alvotia.core;

/**
 * Holds one constant that is worked out once, when the class is first loaded.
 */
public final class Constants4 {

    public static final String sessionIdKey = StringCrypto.decryptDefault(new byte[]{74, 82, -57, 43, 112, 26, 52, 81, 117, -85, -9, -7, 14, -51, 59, -48, -107, 77, 3, -8, 104, 20, 18, 16, 47, -66, 15, 89, 48, 104, 40, -71});

}
