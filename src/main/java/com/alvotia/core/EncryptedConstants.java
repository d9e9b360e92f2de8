/*
 * Holds one string constant that is set at class load by running StringCrypto.decryptDefault over
 * an embedded byte array.
 */
package com.alvotia.core;

public final class EncryptedConstants {

    public static final String encryptedConstant = StringCrypto.decryptDefault(new byte[]{-48, 47, -78, -113, -78, -50, -74, 18, -95, 102, -32, 36, 110, -3, -72, -39, -21, 92, -6, -1, 113, -34, 106, -128, -93, 30, -7, -95, 68, -105, 110, -38});
}
