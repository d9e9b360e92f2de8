/*
 * Wraps the array without copying it, so wipe zeroes the same array that callers passed in and
 * that getBytes returns.
 */
package com.alvotia.core;

import java.util.Arrays;

public class SecretBytes {

    private byte[] bytes;

    public void wipe() {
        Arrays.fill(bytes, (byte) 0);
    }

    public SecretBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
