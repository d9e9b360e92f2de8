package app.keystore;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a downloaded profiling configuration: AES in CBC mode, key and IV given as text.
 */
public final class Crypto2 {

    private static final String TAG = LogHelper.tagFor(Crypto2.class);

    private Crypto2() {
    }

    /**
     * Returns the clear text, or null when the data cannot be decrypted with this key and IV.
     */
    public static String decrypt(byte[] data, String key, String iv) {
        if (data == null || key == null || iv == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogHelper.logException(TAG, "decrypt failed", e);
            return null;
        }
    }
}
