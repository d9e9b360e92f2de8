/*
 * Holds ten public string constants, each set once when the class is initialised from the result
 * of StringCrypto.decryptDefault, so other code can refer to these values by field name.
 */
package com.alvotia.core;

public final class LookupKeys {
    /**
     * These initialisers run together on first use of the class; if StringCrypto.decryptDefault
     * throws here, the JVM reports it as an initialisation error for the whole class.
     */
    public static final String LOOKUP_KEY_ONE =
    StringCrypto.decryptDefault(new byte[] {});
    public static final String LOOKUP_KEY_TWO =
    StringCrypto.decryptDefault(new byte[] {});
    public static final String LOOKUP_KEY_THREE =
    StringCrypto.decryptDefault(new byte[] {});
    public static final String LOOKUP_KEY_FOUR =
    StringCrypto.decryptDefault(new byte[] {});
    public static final String LOOKUP_KEY_FIVE =
    StringCrypto.decryptDefault(new byte[] {});
    public static final String LOOKUP_KEY_SIX =
    StringCrypto.decryptDefault(new byte[] {});
    public static final String LOOKUP_KEY_SEVEN =
    StringCrypto.decryptDefault(new byte[] {});
    public static final String LOOKUP_KEY_EIGHT =
    StringCrypto.decryptDefault(new byte[] {});
    public static final String LOOKUP_KEY_NINE =
    StringCrypto.decryptDefault(new byte[] {});
    public static final String LOOKUP_KEY_TEN =
    StringCrypto.decryptDefault(new byte[] {});
}
