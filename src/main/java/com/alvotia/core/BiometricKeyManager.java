/*
 * Detects changes to the device's biometric enrollment through a keystore key that requires user
 * authentication and is invalidated by a new enrollment. onStart loads the stored IdTimestampPair
 * into currentState and, when telemetry is enabled, makes sure a key exists; onStop then
 * test-initializes a cipher with the key. A KeyPermanentlyInvalidatedException there advances the
 * event id, stores the new pair and recreates the key, and getResult exposes the latest pair. If
 * onStop runs before onStart, currentState is still null and the stored pair is ignored.
 */
package com.alvotia.core;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class BiometricKeyManager implements Lifecycle2 {

    private static final String TAG = Logger.tagFor(BiometricKeyManager.class);

    @VisibleForTesting public static final String keyAlias = StringDecoder.decodeTagH();

    /**
     * Latest event id and timestamp; null until onStart loads a stored pair or a first successful
     * check records one.
     */
    @VisibleForTesting public final AtomicReference<IdTimestampPair> currentState;
    private final BiometryInfoRepository stateStore;
    private final KeyStoreManager2 keyStore;
    private final Clock clock;

    @Override
    public void onStop() {
        if (Preconditions.isTelemetryEnabled()) {
            checkKeyValidity();
        }
    }

    private void advanceState(IdTimestampPair oldPair, long timestamp) {
        // Example: no prior pair gives (0, ts); a pair with event id 3 gives (4, ts).
        final IdTimestampPair newPair = oldPair == null ? new IdTimestampPair(0, timestamp)
                : new IdTimestampPair(oldPair.getEventId() + 1, timestamp);
        // compareAndSet replaces the state only if it still holds oldPair.
        currentState.compareAndSet(oldPair, newPair);
        stateStore.saveBiometryInfo(newPair);
    }

    @VisibleForTesting
    public BiometricKeyManager(final BiometricKeyManager.Builder2 builder) {
        // Sets the app-wide context as a side effect of construction.
        ContextHolder.setAppContext(BiometricKeyManager.Builder2.getContext(builder));
        stateStore = BiometricKeyManager.Builder2.getStateStore(builder);
        keyStore = BiometricKeyManager.Builder2.getKeyStore(builder);
        clock = BiometricKeyManager.Builder2.getClock(builder);
        currentState = new AtomicReference<>();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void createKey() {
        // CBC mode and PKCS7 padding must match the transformation in testCipher, or cipher
        // initialization fails.
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT |
                KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build();
        KeyConfig keyConfig = new KeyConfig(spec, 0);
        keyStore.generateKey(keyConfig);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void checkKeyValidity() {
        try {
            ensureKey();
            testCipher();
            final IdTimestampPair pair = currentState.get();
            // The first successful check with no known state records event id 0.
            if (pair == null) {
                advanceState(null, clock.getElapsed());
            }
        } catch (Throwable err) {
            // A key invalidated by a biometric enrollment change advances the state and is recreated
            if (err instanceof KeyPermanentlyInvalidatedException) {
                final long ts = clock.getElapsed();
                final IdTimestampPair oldState = currentState.get();
                advanceState(oldState, ts);
                // A fresh key replaces the invalidated one, so later checks test the new key.
                createKey();
            }
        }
    }

    private SecretKey loadKey() {
        keyStore.deleteAllKeys();
        return keyStore.getSecretKey(keyAlias);
    }

    @Override
    @Nullable
    public IdTimestampPair getResult() {
        return currentState.get();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void ensureKey() {
        SecretKey key = loadKey();
        // A null key from loadKey triggers creation of a new one.
        if (key == null) {
            createKey();
        }
    }

    @Override
    public void onStart() {
        final IdTimestampPair pair = stateStore.getBiometryInfo();
        // The stored pair is loaded before any key work, so a later invalidation advances from the
        // persisted event id.
        currentState.set(pair);
        if (Preconditions.isTelemetryEnabled()) {
            ensureKey();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @VisibleForTesting
    public void testCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // An invalidated key makes init throw KeyPermanentlyInvalidatedException, which
        // checkKeyValidity handles.
        cipher.init(Cipher.ENCRYPT_MODE, this.loadKey());
    }

    /**
     * Unset fields stay null; the manager's constructor copies them without checks.
     */
    public static class Builder2 {

        private Context context;
        private BiometryInfoRepository stateStore;
        private Clock clock;
        private KeyStoreManager2 keyStore;

        public BiometricKeyManager.Builder2 setContext(final Context context) {
            this.context = context;
            return this;
        }

        public BiometricKeyManager.Builder2 setStateStore(
                final BiometryInfoRepository stateStore) {
            this.stateStore = stateStore;
            return this;
        }

        public BiometricKeyManager.Builder2 setClock(
                final Clock clock) {
            this.clock = clock;
            return this;
        }

        public BiometricKeyManager.Builder2 setKeyStore(
                final KeyStoreManager2 keyStore) {
            this.keyStore = keyStore;
            return this;
        }

        public BiometricKeyManager build() {
            return new BiometricKeyManager(this);
        }

        public static Context getContext(BiometricKeyManager.Builder2 builder2) {
            return builder2.context;
        }

        public static BiometryInfoRepository getStateStore(BiometricKeyManager.Builder2 builder2) {
            return builder2.stateStore;
        }

        public static Clock getClock(BiometricKeyManager.Builder2 builder2) {
            return builder2.clock;
        }

        public static KeyStoreManager2 getKeyStore(BiometricKeyManager.Builder2 builder2) {
            return builder2.keyStore;
        }
    }
}
