/*
 * Holds eleven string constants, each computed once during class initialization by passing a byte
 * array to StringCrypto.decryptDefault. The class is final and declares no constructor or methods.
 * Every field is public and static, so callers read the results directly by field name.
 */
package com.alvotia.core;

public final class StringKeys3 {
    public static final String encodedKey01 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey02 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey03 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey04 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey05 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey06 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey07 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey08 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey09 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey10 = StringCrypto.decryptDefault(new byte[]{});
    public static final String encodedKey11 = StringCrypto.decryptDefault(new byte[]{});
}
