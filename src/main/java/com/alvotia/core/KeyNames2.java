/*
 * Each constant is computed once, during class initialization, by StringCrypto.decryptDefault. The
 * fields are final, so every later read sees the same string.
 */
package com.alvotia.core;

/**
 * Holds strings decoded from byte arrays when the class is loaded.
 */
public final class KeyNames2 {

	/**
	 * If decryptDefault throws for any of these arrays, class initialization fails, and every
	 * later use of KeyNames2 fails too.
	 */
	public static final String keyFirst = StringCrypto.decryptDefault(new byte[] { });

	public static final String keySecond = StringCrypto.decryptDefault(new byte[] { });

	public static final String keyThird = StringCrypto.decryptDefault(new byte[] { });

	public static final String keyFourth = StringCrypto.decryptDefault(new byte[] { });

	public static final String keyFifth = StringCrypto.decryptDefault(new byte[] { });

	public static final String keySixth = StringCrypto.decryptDefault(new byte[] { });

	public static final String keySeventh = StringCrypto.decryptDefault(new byte[] { });

	public static final String keyEighth = StringCrypto.decryptDefault(new byte[] { });
}
