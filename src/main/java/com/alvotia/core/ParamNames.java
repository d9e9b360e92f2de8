/*
 * Holds three string constants, each produced at class initialisation by
 * StringCrypto.decryptDefault from a byte array.
 */
package com.alvotia.core;

public final class ParamNames {

    public static final String PRIMARY_PARAM = StringCrypto.decryptDefault(new byte[]{});

    public static final String SECONDARY_PARAM = StringCrypto.decryptDefault(new byte[]{});

    public static final String TERTIARY_PARAM = StringCrypto.decryptDefault(new byte[]{});
}
