/*
 * Encrypts byte arrays with AES under the session key given at construction. Each call builds a
 * fresh Cipher, so one instance can be reused, and any failure is rethrown as SdkException.
 */
package app.keys;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypter {

    public AesEncrypter(byte[] sessionKey) {
        key = sessionKey;
    }

    private final byte[] key;

    public byte[] encrypt(byte[] clearText) throws SdkException {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(clearText);
        } catch (Exception e) {
            throw new SdkException(e);
        }
    }
}
