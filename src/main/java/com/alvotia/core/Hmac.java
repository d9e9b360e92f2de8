/*
 * Computes an HMAC over 64-byte blocks with Digest. The constructor starts the inner hash with the
 * normalized key xored with IPAD, update appends message bytes, and digest hashes the OPAD-xored
 * key followed by the finished inner hash.
 */
package com.alvotia.core;

public class Hmac {
    private static final int BLOCK_SIZE = 64;
    /**
     * The static block sets every byte to 0x36 here and to 0x5C in OPAD, the standard HMAC inner
     * and outer pads.
     */
    private static final byte[] IPAD = new byte[BLOCK_SIZE];

    private static final byte[] OPAD = new byte[BLOCK_SIZE];

    static {
        for (int i = 0; i < 64; i++) {
            IPAD[i] = 0x36;
            OPAD[i] = 0x5C;
        }
    }

    private final byte[] key;

    private final Digest innerDigest;

    public Hmac(final byte[] key) {
        this.key = key;
        this.innerDigest = new Digest();
        this.innerDigest.update(ByteArrays.xor(IPAD, this.normalizeKey(this.key)));
    }

    /**
     * Keys longer than 64 bytes are hashed first, and shorter ones are zero-padded to 64; for
     * example, a 20-byte key gets 44 zero bytes. A key of exactly 64 bytes is returned as the same
     * array.
     */
    private byte[] normalizeKey(byte[] key) {
        byte[] newKey = new byte[BLOCK_SIZE];

        if (key.length > BLOCK_SIZE) {
            final Digest digest = new Digest();
            digest.update(key);
            key = digest.digest();
        }

        if (key.length < BLOCK_SIZE) {
            final byte[] unpadded = key;
            final byte[] padding = new byte[BLOCK_SIZE - key.length];
            for (int i = 0; i < padding.length; i++) {
                padding[i] = 0x00;
            }

            newKey = ByteArrays.concat(unpadded, padding);
        }

        if (key.length == BLOCK_SIZE) {
            return key;
        }

        return newKey;
    }

    public void update(final byte[] buffer) {
        this.innerDigest.update(buffer);
    }

    /**
     * Finishes the inner digest, so every message byte must be passed to update before this call.
     */
    public byte[] digest() {
        final Digest digest = new Digest();

        digest.update(ByteArrays.concat(ByteArrays.xor(OPAD, normalizeKey(this.key)), this.innerDigest.digest()));

        return digest.digest();
    }
}
