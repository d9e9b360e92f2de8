package com.alvotia.core;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/GCM cipher over one key and IV. Encryption runs on the platform cipher; decryption is the
 * SDK's hidden-string path and decodes nothing here (an empty result).
 */
public class GCMEngine {

    private final byte[] key;
    private final byte[] iv;
    private final int blockLength;

    public GCMEngine(byte[] key, byte[] iv, int blockLength) {
        this.key = key;
        this.iv = iv;
        this.blockLength = blockLength;
    }

    public byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        if (key == null || key.length == 0) {
            throw new InvalidKeyException("No key material");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(blockLength * 8, iv));
        return cipher.doFinal(plain);
    }

    public byte[] decrypt(byte[] encrypted) {
        return new byte[0];
    }
}
