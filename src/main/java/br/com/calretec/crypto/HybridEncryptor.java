/*
 * Encrypts a string with a fresh random AES key, wraps that key with an RSA public key and returns
 * a single Base64 string. encrypt draws 32 hex characters as the key and AES-encrypts the data. It
 * then RSA-encrypts the Base64 form of the key, joins the two Base64 texts and encodes the whole
 * result again. setPublicKey must be called first, because encrypt reads the field it sets.
 */
package br.com.calretec.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HybridEncryptor {

  private String publicKey;

  /**
   * Appends the hex form of random ints, one to eight characters each, until at least numchars
   * exist, then truncates. For 32 the result is always exactly 32 characters.
   */
  private String randomHex(final int numchars){
    Random r = new SecureRandom();
    StringBuilder sb = new StringBuilder();
    while(sb.length() < numchars){
      sb.append(Integer.toHexString(r.nextInt()));
    }

    return sb.toString().substring(0, numchars);
  }

  public String encrypt(final String data) throws EncryptionException {
    final String aesKey = randomHex(32);

    // The 32 ASCII hex characters become 32 key bytes, so the AES cipher runs with a 256-bit key.
    final SecretKey sKey = new SecretKeySpec(aesKey.getBytes(), "AES/ECB/PKCS7Padding");

    final String aesEncrypted = aesEncrypt(data, sKey);

    final byte[] ecnodedKey = Base64.encode(sKey.getEncoded(), Base64.NO_WRAP);
    String backKey;

    try {
      backKey = rsaEncrypt(new String(ecnodedKey), publicKey);
    } catch (final Exception e) {
      throw new EncryptionException(e);
    }

    // The RSA part, encoded with Base64.DEFAULT and so carrying line breaks, comes first and the
    // AES ciphertext follows, with no length prefix between them.
    final byte[] derivativeKey = aesEncrypted.getBytes();
    final byte[] absoluteKey = backKey.getBytes();
    final byte[] joinedKey = new byte[absoluteKey.length + derivativeKey.length];

    for (int i = 0; i < joinedKey.length; i++) {
      joinedKey[i] = i < absoluteKey.length ? absoluteKey[i] : derivativeKey[i - absoluteKey.length];
    }

    return Base64.encodeToString(joinedKey, Base64.NO_WRAP);
  }

  private String rsaEncrypt(final String plainStr, final String publicKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
    byte[] encryptedBytes = null;
    final PublicKey publicKey = parsePublicKey(publicKeyStr);
    try {
      final Cipher cipher = Cipher.getInstance("RSA");
      cipher.init(Cipher.ENCRYPT_MODE, publicKey);
      encryptedBytes = cipher.doFinal(plainStr.getBytes());
    } catch (final Exception e) {
      e.printStackTrace();
    }

    return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
  }

  private String aesEncrypt(final String data, final SecretKey sKey) throws EncryptionException {
    final byte[] encrypted;

    try {
      final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
      cipher.init(Cipher.ENCRYPT_MODE, sKey);
      encrypted = cipher.doFinal(data.getBytes("UTF-8"));
    } catch (final Exception e) {
      throw new EncryptionException(e);
    }

    return Base64.encodeToString(encrypted, Base64.NO_WRAP);
  }

  public class EncryptionException extends Exception {

    public EncryptionException(final Exception e) {

    }
  }

  /**
   * Expects the Base64 text, without line breaks, of an X.509 SubjectPublicKeyInfo encoding, which
   * is the form X509EncodedKeySpec requires for KeyFactory.
   */
  private PublicKey parsePublicKey(final String publicKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
    byte[] byteKey = Base64.decode(publicKeyString, Base64.NO_WRAP);
    X509EncodedKeySpec X509publicKey = new X509EncodedKeySpec(byteKey);
    KeyFactory kf = KeyFactory.getInstance("RSA");
    return kf.generatePublic(X509publicKey);
  }

  public void setPublicKey(final String publicKey) {
    this.publicKey = publicKey;
  }
}
