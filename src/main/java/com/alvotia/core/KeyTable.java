/*
 * Holds string constants, each computed once by StringCrypto.decryptDefault when the class is
 * first initialized. Any failure there surfaces at that first access. The class is final and has
 * only static fields, which callers read directly.
 */
package com.alvotia.core;

public final class KeyTable {

    /**
     * Each field gets its value independently, so the declaration order does not affect any
     * result.
     */
    public final static String FIRST_KEY = StringCrypto.decryptDefault(new byte[]{});
    public final static String CONFIG_CLASS = StringCrypto.decryptDefault(new byte[]{});
    public final static String SECOND_KEY = StringCrypto.decryptDefault(new byte[]{});
    public final static String THIRD_KEY = StringCrypto.decryptDefault(new byte[]{});
    public final static String FOURTH_KEY = StringCrypto.decryptDefault(new byte[]{});
    public final static String FIFTH_KEY = StringCrypto.decryptDefault(new byte[]{});
    public final static String SIXTH_KEY = StringCrypto.decryptDefault(new byte[]{});
    public final static String SEVENTH_KEY = StringCrypto.decryptDefault(new byte[]{});
    public final static String EIGHTH_KEY = StringCrypto.decryptDefault(new byte[]{});
    public final static String NINTH_KEY = StringCrypto.decryptDefault(new byte[]{});
    public final static String TENTH_KEY = StringCrypto.decryptDefault(new byte[]{});
}
