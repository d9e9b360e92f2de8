/*
 * Encrypts and decrypts byte arrays with AES/CBC/PKCS5 under one key that is fixed at
 * construction. Both directions go through crypt, which builds a fresh Cipher on every call, so
 * the object holds no state but the key. decrypt swallows failures, while encrypt throws them.
 */
package br.com.calretec.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

   private final SecretKey key;

   /**
    * Null or empty input and any decryption failure, such as bad padding after a key mismatch, all
    * return an empty array, so callers cannot tell these cases apart.
    */
   public byte[] decrypt(byte[] plainText) {
      if (plainText != null && plainText.length != 0) {
         try {
            return crypt(Cipher.DECRYPT_MODE, plainText);
         } catch (Exception e) {
            return new byte[0];
         }
      }
      return new byte[0];
   }

   private byte[] crypt(final int operation, final byte[] data) throws
      InvalidAlgorithmParameterException,
      InvalidKeyException,
      NoSuchAlgorithmException,
      BadPaddingException,
      IllegalBlockSizeException,
      NoSuchPaddingException {
      final IvParameterSpec iv = new IvParameterSpec(new byte[16]);
      final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
      cipher.init(operation, key, iv);
      return cipher.doFinal(data);
   }

   /**
    * Secrets longer than 16 bytes are cut to their first 16, so a 32-byte secret gives a 128-bit
    * key. Shorter secrets are kept whole.
    */
   public AesCipher(final byte[] secret) {
      byte[] keyBytes = secret;
      if (secret.length > 16) {
         keyBytes = Arrays.copyOf(secret, 16);
      }
      this.key = new SecretKeySpec(keyBytes, "AES");
   }

   public byte[] encrypt(final byte[] plainText) throws
      InvalidAlgorithmParameterException,
      InvalidKeyException,
      NoSuchAlgorithmException,
      BadPaddingException,
      IllegalBlockSizeException,
      NoSuchPaddingException {
      return crypt(Cipher.ENCRYPT_MODE, plainText);
   }

}
