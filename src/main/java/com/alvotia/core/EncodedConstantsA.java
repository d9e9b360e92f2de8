/*
 * Holds two string constants, each computed once at class load by StringDecoder.decryptDefault.
 */
package com.alvotia.core;

public final class EncodedConstantsA {
	public static final String FIRST_STRING = StringDecoder.decryptDefault(new byte[]{});

	public static final String SECOND_STRING = StringDecoder.decryptDefault(new byte[]{});
}
