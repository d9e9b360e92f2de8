package com.alvotia.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 message digest (64-byte blocks, 32-byte result).
 */
public class Digest {
    private final MessageDigest messageDigest;

    public Digest() {
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }

    public void update(byte[] input) {
        messageDigest.update(input);
    }

    public byte[] digest() {
        return messageDigest.digest();
    }

    public int getDigestLength() {
        return messageDigest.getDigestLength();
    }
}
