/*
 * Static byte-array helpers that allocate a new result array and leave their inputs unchanged.
 */
package com.alvotia.core;

public class ByteArrays {
    /**
     * The output is as long as the shorter input and extra bytes are dropped: a 3-byte and a
     * 5-byte array give 3 bytes.
     */
    public static byte[] xor(byte[] a, byte[] b) {
        final int length = Math.min(a.length, b.length);
        byte[] result = new byte[length];

        for (int i = 0; i < length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }

        return result;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        final int lengthA = a.length;
        final int lengthB = b.length;
        final byte[] result = new byte[lengthA + lengthB];

        System.arraycopy(a, 0, result, 0, lengthA);
        System.arraycopy(b, 0, result, lengthA, lengthB);

        return result;
    }
}
