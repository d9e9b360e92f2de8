package com.alvotia.core;

import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;

/**
 * What to generate in the key store: the key parameters, and 0 for a secret key or 1 for a key
 * pair.
 */
public class KeyConfig {
    private final KeyGenParameterSpec keySpec;
    private final int keySize;

    public KeyConfig(@NonNull KeyGenParameterSpec keySpec, int keySize) {
        this.keySpec = keySpec;
        this.keySize = keySize;
    }

    @NonNull
    public KeyGenParameterSpec getKeySpec() {
        return keySpec;
    }

    public int getKeySize() {
        return keySize;
    }
}
