package com.alvotia.core;

import android.util.Base64;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class AttestationCertificates {
    private final KeyStoreManager2 keyStore;

    @Nullable
    public List<String> getAttestationChain() {
        final String alias = aliasPrefix + UUID.randomUUID().toString();

        final String challenge = UUID.randomUUID().toString();

        final X509Certificate[] certificates = createAttestationCertificates(alias, challenge);

        if (certificates != null) {
            try {
                final List<String> certStrings = new ArrayList<>();

                for (X509Certificate certificate : certificates) {
                    certStrings.add(Base64.encodeToString(certificate.getEncoded(), Base64.DEFAULT));
                }

                return certStrings;
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    @Nullable
    @VisibleForTesting
    public X509Certificate[] createAttestationCertificates(String alias, String challenge) {

        if (Preconditions.isTelemetryEnabled()) {
            try {

                keyStore.deleteAllKeys();

                if (keyStore.containsKey(alias)) {
                    keyStore.deleteKey(alias);
                }

                final byte[] challengeBytes = challenge.getBytes();
                final KeyGenParameterSpec keyGenParameterSpec =
                        new KeyGenParameterSpec.Builder(alias,
                                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                                .setAlgorithmParameterSpec(new ECGenParameterSpec(""))
                                .setDigests(KeyProperties.DIGEST_SHA256)
                                .setKeySize(256)
                                .setAttestationChallenge(challengeBytes)
                                .build();
                final KeyConfig config = new KeyConfig(
                        keyGenParameterSpec,
                        1);

                keyStore.generateKey(config);
                final Certificate[] certificates = keyStore.getCertificates(alias);
                keyStore.deleteKey(alias);

                if (certificates != null) {
                    return Arrays.copyOf(certificates, certificates.length, X509Certificate[].class);
                }
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    private static final String TAG = Logger.tagFor(AttestationCertificates.class);
    private static final String aliasPrefix = "";


    public AttestationCertificates(Context context, KeyStoreManager2 keyStore) {
        ContextHolder.setAppContext(context);
        this.keyStore = keyStore;
    }
}
