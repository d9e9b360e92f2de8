package br.com.bb.android.api.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.Logger;

/**
 * Key exchange and encryption of the login payload: an EC key pair (P-256) on the device, an ECDH
 * secret shared with the server's public key, and AES/CBC with that secret.
 */
public final class Crypto {

	private static final String TAG = Crypto.class.getSimpleName();

	private static final String EC_CURVE = "secp256r1";
	private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private Crypto() {
	}

	/**
	 * A new EC key pair on P-256; null when the platform has no EC support.
	 */
	public static KeyPair generateECKeys() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
			generator.initialize(new ECGenParameterSpec(EC_CURVE));
			return generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			Logger.errorWithThrowable(TAG, "generateECKeys", e);
			return null;
		}
	}

	/**
	 * ECDH agreement of the device's private key and the server's public key, used as an AES key.
	 */
	public static SecretKey generateSharedSecret(PrivateKey privateKey, PublicKey publicKey) throws GeneralSecurityException {
		KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
		keyAgreement.init(privateKey);
		keyAgreement.doPhase(publicKey, true);
		return new SecretKeySpec(keyAgreement.generateSecret(), "AES");
	}

	/**
	 * Encrypts the UTF-8 text with AES/CBC under the key and IV; the result is Base64 (no line
	 * breaks). Without a key nothing can be encrypted and null is returned.
	 */
	public static String encryptString(String plainText, SecretKey key, byte[] iv) {
		if (key == null || plainText == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			Logger.errorWithThrowable(TAG, "encryptString", e);
			return null;
		}
	}
}
