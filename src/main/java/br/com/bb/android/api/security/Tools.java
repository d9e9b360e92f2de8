package br.com.bb.android.api.security;

import java.security.SecureRandom;

import br.com.bb.android.api.connector.Parameter;

/**
 * Byte helpers of the encrypted login: hex text, random IVs and the plain payload to encrypt.
 */
public final class Tools {

	/**
	 * Size of an AES block, the IV size of Crypto.encryptString.
	 */
	private static final int IV_SIZE = 16;

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	private Tools() {
	}

	/**
	 * Lower-case hex text of the bytes, two digits per byte.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hex = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			int value = bytes[i] & 0xFF;
			hex[i * 2] = HEX_DIGITS[value >>> 4];
			hex[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
		}
		return new String(hex);
	}

	/**
	 * Bytes of a hex text (either case); an odd length or a non-hex digit throws
	 * IllegalArgumentException.
	 */
	public static byte[] hexToBytes(String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("Hex text of odd length");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("Not a hex digit at " + (i * 2));
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}

	/**
	 * A new random IV for one encryption.
	 */
	public static byte[] generateIv() {
		byte[] iv = new byte[IV_SIZE];
		new SecureRandom().nextBytes(iv);
		return iv;
	}

	/**
	 * The request parameters as a URL-encoded query string (a=1&b=2), the text that is encrypted.
	 */
	public static String getPayloadFromParametersMap(Parameter parameters) {
		StringBuilder payload = new StringBuilder();
		parameters.retrievesQueryStringParametersFromParametersMap(payload);
		return payload.toString();
	}
}
