package com.alvotia.core;

/**
 * Holds one value decrypted once, when the class is first loaded; every reader gets the same
 * string.
 */
public final class Constants2 {
    public static final String decodedText = StringCrypto.decryptDefault(new byte[]{8, 14, 1, -81, -110, 113, -26, 41, 0, -75, 39, -127, 93, -32, -8, 85, -52, 25, 2, 112, 50, 42, 8, 73, 30, 113, -95, -79, 8, -87, -64, 10});
}
