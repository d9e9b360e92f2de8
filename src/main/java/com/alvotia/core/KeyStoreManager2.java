/*
 * Contract for keys addressed by a string suffix: checking presence, reading certificates or a
 * secret key (either may be null), generating from a KeyConfig, deleting one or all.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.cert.Certificate;

import javax.crypto.SecretKey;

public interface KeyStoreManager2 {
    boolean containsKey(@NonNull String suffix);

    @Nullable
    Certificate[] getCertificates(@NonNull String suffix);

    @Nullable
    SecretKey getSecretKey(@NonNull String suffix);

    void generateKey(@NonNull KeyConfig config);

    void deleteKey(@NonNull String suffix);

    void deleteAllKeys();
}
