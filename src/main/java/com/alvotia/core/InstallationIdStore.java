/*
 * Keeps one process-wide installation id, derived from a raw id given once through storeRawId and
 * from the device's install id. Both values sit in atomic references, so racing callers agree on
 * one value: the first compareAndSet wins and later ones are ignored. The derived id is the
 * encrypted "installId:rawId" string in Base64, keyed by part of a digest of the install id.
 * clearCachedId forces a fresh derivation on the next read, and reset clears both references.
 */
package com.alvotia.core;

import android.util.Base64;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class InstallationIdStore {

    private static final String TAG = Logger.tagFor(InstallationIdStore.class);
    @RetainedMarker
    private static final AtomicReference<InstallationIdStore> INSTANCE = new AtomicReference<>();

    private final AtomicReference<String> rawId = new AtomicReference<>();
    @VisibleForTesting
    public final AtomicReference<String> cachedId = new AtomicReference<>();

    private InstallationIdStore() {
    }

    /**
     * If two threads race, both may create an instance, but compareAndSet keeps only the first and
     * both return the stored one.
     */
    public static InstallationIdStore getInstance() {
        InstallationIdStore instance = INSTANCE.get();

        if (instance == null) {
            INSTANCE.compareAndSet(null, new InstallationIdStore());

            instance = INSTANCE.get();
        }

        return instance;
    }

    /**
     * Returns null until a raw id is stored or while derivation fails; each call made while the
     * value is null tries the derivation again.
     */
    @Nullable
    public String getInstallationId() {
        String id = cachedId.get();

        if (id == null) {
            cachedId.compareAndSet(null, deriveInstallationId());

            id = cachedId.get();
        }

        return id;
    }

    /**
     * The first raw id stored is kept. Later calls return early, and if two calls race,
     * compareAndSet keeps whichever stored first.
     */
    public void storeRawId(String id) {
        if (rawId.get() != null) {
            return;
        }

        rawId.compareAndSet(null, id);

        cachedId.compareAndSet(null, deriveInstallationId());
    }

    public void clearCachedId() {
        cachedId.set(null);
    }

    @Nullable
    private String deriveInstallationId() {
        try {
            String rawId = this.rawId.get();

            if (rawId == null) {
                return null;
            }

            String prevInstallId = DeviceUtils.getOrCreateInstallId(ContextHolder.getAppContext());
            SecretBytes iv = StringDecoder.decodeIv();
            SecretBytes encryptionKey = new SecretBytes(deriveKey(prevInstallId));
            String idToEncrypt = prevInstallId + ":" + rawId;
            byte[] encryptedId = StringCrypto.encryptWithIv(idToEncrypt.getBytes(), iv, encryptionKey);
            byte[] encodedEncryptedId = Base64.encode(encryptedId, 11);

            return new String(encodedEncryptedId).trim();
        } catch (GeneralSecurityException e) {
            AlvotiaLog.logWarning("Failed to obtain installation id.");
        }

        return null;
    }

    // Key is the first 16 bytes of the digest of the input.
    private byte[] deriveKey(String input) {
        Digest digest = new Digest();
        digest.update(input.getBytes());
        byte[] completeDigest = digest.digest();

        return Arrays.copyOfRange(completeDigest, 0, 16);
    }

    /**
     * Clears both references on the shared instance, so a new storeRawId call is accepted again.
     */
    public static void reset() {
        InstallationIdStore installationIdStore = getInstance();
        installationIdStore.rawId.set(null);
        installationIdStore.cachedId.set(null);
    }
}
