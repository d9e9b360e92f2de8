/*
 * Converts strings to and from single-line Base64 text, one at a time or across whole collections.
 */
package com.alvotia.core;

import android.util.Base64;
import java.util.Collection;
import java.util.Iterator;

public final class StringCodec
{
	/**
	 * Uses the platform default charset both when reading bytes here and when building the String
	 * in decodeBytes.
	 */
	public static String encode(String value) {
		return encodeBytes(value.getBytes());
	}

	public static String decode(String value) {
		return decodeBytes(value.getBytes());
	}

	public static String encodeBytes(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static String decodeBytes(byte[] bytes) {
		return new String(Base64.decode(bytes, Base64.NO_WRAP));
	}

	/**
	 * Clears target before reading source, so source and target must be different collections. A
	 * null element throws from getBytes.
	 */
	public static <T extends Collection<String>> void encodeAll(T source, T target) {
		target.clear();

		String item;
		// The update clause adds each converted item after the body has fetched it; decodeAll
		// follows the same pattern.
		for (Iterator<String> stringIterator = source.iterator(); stringIterator.hasNext(); target.add(encode(item))) {
			item = stringIterator.next();
		}
	}

	public static <T extends Collection<String>> void decodeAll(T source, T target) {
		target.clear();

		String item;
		for (Iterator<String> stringIterator = source.iterator(); stringIterator.hasNext(); target.add(decode(item))) {
			item = stringIterator.next();
		}
	}

	private StringCodec() {
	}

}
