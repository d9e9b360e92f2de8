/*
 * Holds string constants whose values are produced when the class is first loaded, by passing byte
 * arrays to one of three decryptDefault helpers: StringCipher, StringDecryptor or StringCrypto.
 * Every field is public, static and final, so each helper call runs once and all readers share the
 * result. Field initializers and the static block run in textual order, so the three encodedValue
 * fields are filled before the four flag-key constants declared below them.
 */
package com.alvotia.core;

public final class EncodedStrings {
    public static final String ENCODED_STRING_7 = StringCipher.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_15 = StringCipher.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_10 = StringCipher.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_11 = StringDecryptor.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_6 = StringDecryptor.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_5 = StringDecryptor.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_1 = StringDecryptor.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_3 = StringDecryptor.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_4 = StringDecryptor.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_14 = StringDecryptor.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_19 = StringDecryptor.decryptDefault(new byte[]{});
    public static final String ENCODED_STRING_20 = StringDecryptor.decryptDefault(new byte[]{});
    public static final String ENCODED_VALUE_10 = StringDecryptor.decryptDefault(new byte[]{});

    /**
     * These three have no initializer because the static block below assigns them, and a static
     * final field must be assigned exactly once there.
     */
    public static final String encodedValueA;
    public static final String encodedValueB;
    public static final String encodedValueC;

    static{
        encodedValueA = StringCrypto.decryptDefault(new byte[]{
        });

        encodedValueB = StringCrypto.decryptDefault(new byte[]{
        });

        encodedValueC = StringCrypto.decryptDefault(new byte[]{
        });
    }

    /**
     * These are initialized after the static block, following declaration order; an exception from
     * any helper call in this class surfaces as an ExceptionInInitializerError on first use of the
     * class.
     */
    public static final String ENABLED_FLAG_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String ACTIVE_FLAG_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String TRACKED_FLAG_KEY = StringCrypto.decryptDefault(new byte[] {});
    public static final String LEVEL_KEY = StringCrypto.decryptDefault(new byte[] {});
}
