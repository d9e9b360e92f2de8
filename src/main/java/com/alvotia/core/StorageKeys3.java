/*
 * Holds five string constants, each computed once when the class initializes by passing a byte
 * array to StringCrypto.decryptDefault.
 */
package com.alvotia.core;

public final class StorageKeys3
{
	public static final String FIRST_KEY = StringCrypto.decryptDefault(new byte[]{});
	public static final String SECOND_KEY = StringCrypto.decryptDefault(new byte[]{});
	public static final String THIRD_KEY = StringCrypto.decryptDefault(new byte[]{});
	public static final String FOURTH_KEY = StringCrypto.decryptDefault(new byte[]{});
	public static final String FIFTH_KEY = StringCrypto.decryptDefault(new byte[]{});
}
