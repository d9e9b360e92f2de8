/*
 * Provides the same per-file encrypted storage for devices below KitKat, but with one fixed RSA
 * key pair rebuilt from Base64 text constants instead of keys held by the platform. Save encrypts
 * with the public key and writes the file for the alias and id, get decrypts it with the private
 * key through the shared cache, and remove deletes the file.
 */
package br.com.bb.android.biometry.security;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class KeystoreMapPureJava extends BaseKeystoreMap {
	
	private static final class Holder {
		
		/**
		 * Base64 text that getPrivateKey decodes as a PKCS#8 private key.
		 */
		private static final String LONG = "PRIVATE_KEY_PLACEHOLDER";
		
		/**
		 * Base64 text that getPublicKey decodes as an X.509 public key.
		 */
		private static final String SHORT = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsyT4fIRGRe2Vfx1S+GEAu"
				                          + "uKApFe31ECfwSqVT2vHdrKPamLkx+Tatsm2kWfAIm054vs7SJTm19726/bkx"
				                          + "uFoZcJuofHYyel5uXFkWg5fK/xr4g80tu9UaSo8Ak4yOGI8FfKGH/4VCgz0H"
				                          + "rCGEXKuOxNmMFqLh8GVw2P20ngDgVwIDAQAB";
		
		private static final KeystoreMapPureJava SINGLETON = new KeystoreMapPureJava();
		
	}

	/**
	 * Set by every getInstance call, so file paths use the context of the latest caller.
	 */
	private static Context mContext;
	
	public static KeystoreMapPureJava getInstance(Context context) {
		mContext = context;
		return Holder.SINGLETON;
	}

	private KeystoreMapPureJava() {}

	@Override
	public boolean save(String key, String value, BigInteger id) {
		return innerSave(key, value, id);
	}

	@Override
	public boolean remove(String key, BigInteger id) {
		return innerRemove(key, id);
	}

	@Override
	public String get(String key, BigInteger id) {
		return innerGet(key, id);
	}
	
	private boolean innerSave(String key, String data, BigInteger publicExponent) {
		boolean success = true;
		try {
			PublicKey publicKey = getPublicKey();
			
			Cipher output = Cipher.getInstance(RSA_ECB_PKCS1_PADDING);
			output.init(Cipher.ENCRYPT_MODE, publicKey);

			// FileOutputStream replaces any earlier contents, so each save leaves only the new
			// ciphertext in the file.
			CipherOutputStream cipherOutputStream = new CipherOutputStream(new FileOutputStream(getEncryptedDataFilePath(key, publicExponent, mContext)), output);
			cipherOutputStream.write(data.getBytes(UTF_8));
			safeCloseCipherOutputStream(cipherOutputStream);
			// Reloads the cache from the file just written, so the next get returns the new value.
			loadKey(key, publicExponent);
		} catch (Exception e) {
			success = false;
		}
		return success;
	}
	
	private String innerGet(String alias, BigInteger publicExponent) {
		Key key = new Key(alias, publicExponent);
		// A cached null counts as present, so a failed read keeps returning null until loadKey or
		// remove clears the entry.
		if (!getCachedMap().containsKey(key)) {
			String decodedAlias = null;
			try {
				PrivateKey privateKey = getPrivateKey();
				
				// Here you read the cipher text.
				Cipher output = Cipher.getInstance(RSA_ECB_PKCS1_PADDING);
				output.init(Cipher.DECRYPT_MODE, privateKey);

				CipherInputStream input = new CipherInputStream(new FileInputStream(getEncryptedDataFilePath(alias, publicExponent, mContext)), output);
				
				// Decrypted output longer than 1000 bytes runs past this buffer; the exception is
				// caught and null is cached.
				byte[] roundTrippedBytes = new byte[1000];
				int index = 0;
				int nextByte;
				while ((nextByte = input.read()) != -1) {
					roundTrippedBytes[index] = (byte) nextByte;
					index++;
				}

				decodedAlias = new String(roundTrippedBytes, 0, index, "UTF-8");
				saveCloseCipherInputStream(input);
			} catch (Exception e) {
			}
			// Any failure, including a null key from getPrivateKey making cipher init throw,
			// leaves the value null and caches it.
			getCachedMap().put(key, decodedAlias);
		}
		return getCachedMap().get(key);
	}

	private boolean innerRemove(String alias, BigInteger publicExponent) {
		Key key = new Key(alias, publicExponent);
		// The cache entry goes first, so the next get rereads the disk even if the delete below
		// fails.
		getCachedMap().remove(key);
		boolean success = false;
		try {
			File encrypt = new File(getEncryptedDataFilePath(alias, publicExponent, mContext));
			if (encrypt.exists()) {
				encrypt.delete();
			}
			// True even when no file existed or delete returned false; only an exception gives
			// false.
			success = true;
		} catch (Exception e) {}        
		return success;
	}
		
	private PublicKey getPublicKey() {
        PublicKey publicKey = null;
        try {
            // get the key
            InputStream inStream = new ByteArrayInputStream(Holder.SHORT.getBytes());
            // For a ByteArrayInputStream available() is the full remaining length, so the single
            // read fills the array with all of the Base64 text.
            byte[] encPubKey = new byte[inStream.available()];
            inStream.read(encPubKey);

            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(encPubKey, Base64.DEFAULT));
			inStream.close();

            // rebuild key using the byte array
            KeyFactory keyPubFactory = KeyFactory.getInstance(RSA);
            publicKey = keyPubFactory.generatePublic(pubKeySpec);
        } catch (Exception e) {
            e.printStackTrace();        
        }
		// Null on any failure; innerSave then fails at cipher init and returns false.
		return publicKey;
	}
	
	private PrivateKey getPrivateKey() {
        PrivateKey privateKey = null;
        try {
			// get the key
            InputStream inStream = new ByteArrayInputStream(Holder.LONG.getBytes());
            byte[] encPriKey = new byte[inStream.available()];
            inStream.read(encPriKey);

            PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(Base64.decode(encPriKey, Base64.DEFAULT));
			inStream.close();

            // rebuild key using the byte array
            KeyFactory keyPriFactory = KeyFactory.getInstance(RSA);
            privateKey = keyPriFactory.generatePrivate(privKeySpec);
        } catch (Exception e) {
            e.printStackTrace();        
        }
		return privateKey;
    }
	
}
