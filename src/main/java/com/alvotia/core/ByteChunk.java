/*
 * Holds a byte array together with a separate length and an ownership flag; the length is stored
 * apart from the array, and each of the three can be set on its own.
 */
package com.alvotia.core;

public class ByteChunk {
    private byte[] data;

    private int length;

    private boolean owned;

    public ByteChunk(byte[] data) {
        // The length defaults to the array's size, or zero for a null array, and a chunk made this
        // way is never marked as owned.
        this(data, data != null ? data.length : 0, false);
    }

    public void setLength(int length) {
        this.length = length;
    }

    public ByteChunk(byte[] data, int length, boolean owned) {
        this.data = data;
        this.length = length;
        this.owned = owned;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public ByteChunk() {}

    public int getLength() {
        return length;
    }

    public boolean isOwned() {
        return owned;
    }
}
