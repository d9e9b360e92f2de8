/*
 * Wraps the Android keystore provider. Every query and change goes through a KeyStore obtained
 * once in the constructor. Each public method catches any Throwable and falls back to false or
 * null, or does nothing, so callers never see an exception. generateKey picks either an AES secret
 * key or a key pair from the config, and runs only while Preconditions.isEnabledByDefault returns
 * true.
 */
package com.alvotia.core;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyStoreManager implements KeyStoreManager2 {

    private static final String TAG = Logger.tagFor(KeyStoreManager.class);

    @VisibleForTesting
    public static final String PROVIDER = "AndroidKeyStore";

    private final KeyStore keyStore;

    /**
     * The context is stored app-wide before the keystore is requested. If getInstance throws,
     * keyStore stays null and every method takes its fallback.
     */
    public KeyStoreManager(Context context) {
        ContextHolder.setAppContext(context);

        KeyStore ks = null;
        try {
            ks = KeyStore.getInstance(PROVIDER);
        } catch (KeyStoreException ignored) {}

        keyStore = ks;
    }

    @Override
    public boolean containsKey(@NonNull String keyAlias) {
        try {
            if (keyStore != null) {
                return keyStore.containsAlias(keyAlias);
            }
        } catch (Throwable ignored) {}

        return false;
    }

    @Nullable
    @Override
    public SecretKey getSecretKey(@NonNull String keyAlias) {
        try {
            if (keyStore != null) {
                // An entry that is not a secret key fails the cast. The ClassCastException is
                // caught and null is returned, just as for a missing alias.
                return (SecretKey) keyStore.getKey(keyAlias, null);
            }
        } catch (Throwable ignored) {}

        return null;
    }

    @Override
    public void deleteAllKeys() {
        try {
            if (keyStore != null) {
                // This only calls load with a null parameter on the keystore; any failure is
                // ignored.
                keyStore.load(null);
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public void deleteKey(@NonNull String keyAlias) {
        try {
            if (keyStore != null) {
                keyStore.deleteEntry(keyAlias);
            }
        } catch (Throwable ignored) {}
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void generateAesKey(KeyGenParameterSpec keySpec) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator aesGenerator;
        // The key is created inside the keystore under the alias and settings in the spec. The
        // returned key object is not kept, so it must be fetched later by alias.
        aesGenerator = KeyGenerator.getInstance("AES", PROVIDER);
        aesGenerator.init(keySpec);
        aesGenerator.generateKey();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void generateKeyPair(KeyGenParameterSpec keySpec) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                "", PROVIDER
        );
        keyPairGenerator.initialize(keySpec);
        keyPairGenerator.generateKeyPair();
    }

    @Nullable
    @Override
    public Certificate[] getCertificates(@NonNull String keyAlias) {
        try {
            if (keyStore != null) {
                return keyStore.getCertificateChain(keyAlias);
            }
        } catch (Throwable ignored) {}

        return null;
    }

    @Override
    public void generateKey(@NonNull KeyConfig keyConfig) {
        try {
            // When this precondition is false, nothing is generated and nothing is reported.
            if (Preconditions.isEnabledByDefault()) {
                // 0 generates a secret key, 1 a key pair
                switch (keyConfig.getKeySize()) {
                    case 0:
                        generateAesKey(keyConfig.getKeySpec());
                        return;
                    case 1:
                        generateKeyPair(keyConfig.getKeySpec());
                }
            }
        } catch (Throwable ignored) {}
    }
}
