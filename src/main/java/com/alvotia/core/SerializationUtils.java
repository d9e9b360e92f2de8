package com.alvotia.core;

/**
 * Byte encoding helpers.
 */
public final class SerializationUtils {

    private SerializationUtils() {
    }

    /**
     * Bytes of a hexadecimal string, two digits per byte.
     *
     * @throws IllegalArgumentException when the string is not hexadecimal or has an odd length
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("Not hexadecimal");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
