/*
 * Holds six string constants, each computed once when the class first loads by passing a byte
 * array to StringDecoder.decryptDefault; the fields are final and never change afterward.
 */
package com.alvotia.core;

public final class EncodedConstantsB {
	public static final String STRING_1 = StringDecoder.decryptDefault(new byte[]{});

	public static final String STRING_2 = StringDecoder.decryptDefault(new byte[]{});

	public static final String STRING_3 = StringDecoder.decryptDefault(new byte[]{});

	public static final String STRING_4 = StringDecoder.decryptDefault(new byte[]{});

	public static final String STRING_5 = StringDecoder.decryptDefault(new byte[]{});

	public static final String STRING_6 = StringDecoder.decryptDefault(new byte[]{});
}
