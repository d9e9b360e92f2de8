package app.keystore;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Key store work done with the API 23 classes (KeyGenParameterSpec, KeyInfo).
 */
@TargetApi(Build.VERSION_CODES.M)
public final class HardwareKeyHelper {

    private HardwareKeyHelper() {
    }

    public static KeyPair generateKeyPair(String keyAlgorithm, String provider, String keyAlias)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(keyAlgorithm, provider);
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512);
        if (KeyProperties.KEY_ALGORITHM_RSA.equalsIgnoreCase(keyAlgorithm)) {
            builder.setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1);
        }
        generator.initialize(builder.build());
        return generator.generateKeyPair();
    }

    /**
     * True when the key material lives in secure hardware; provider names the key store.
     */
    public static boolean isKeyBound(PrivateKey key, String provider) throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), provider);
        KeyInfo info = factory.getKeySpec(key, KeyInfo.class);
        return info.isInsideSecureHardware();
    }

    /**
     * False when the key store has invalidated the key; other failures leave it usable.
     */
    public static boolean checkKeyAccess(PrivateKey key, String provider) {
        if (key == null) {
            return false;
        }
        try {
            String algorithm = KeyProperties.KEY_ALGORITHM_EC.equalsIgnoreCase(key.getAlgorithm())
                    ? "SHA256withECDSA" : "SHA256with" + key.getAlgorithm();
            Signature.getInstance(algorithm).initSign(key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (GeneralSecurityException e) {
            return true;
        }
    }
}
