/*
 * Stores each value in its own file, encrypted with the public key of an RSA key pair that the
 * Android KeyStore keeps under the value's key as alias, and decrypts it with that pair's private
 * key on read. initKeyStore creates the pair the first time an alias is used. Reads go through the
 * shared cache, and each successful save reloads the cache entry.
 */
package br.com.bb.android.biometry.security;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

/**
 * Implementacao de persistencia que faz uso do KeyStore do Android
 * <p>
 * Essa e a implementacao mais segura, que faz uso da seguranca do Android, porem
 * so e aplicavel a partir da API 19 (KitKat)
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class KeystoreMapAndroidKitKat extends BaseKeystoreMap {
	
	/**
	 * Set by every getInstance call, so file paths and key generation use the context of the
	 * latest caller.
	 */
	private static Context mContext;
	
	public static KeystoreMapAndroidKitKat getInstance(Context context) {
		mContext = context;
		return KeystoreMapAndroidKitKat.Holder.SINGLETON;
	}

	private KeystoreMapAndroidKitKat() {}
		
	private static final class Holder {
		private static final KeystoreMapAndroidKitKat SINGLETON = new KeystoreMapAndroidKitKat();
	}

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
	
	private String innerGet(String alias, BigInteger publicExponent) {
		Key key = new Key(alias, publicExponent);
		// A cached null counts as present, so after a failed read get keeps returning null until
		// loadKey or remove clears the entry.
		if (!getCachedMap().containsKey(key)) {
			String decodedAlias = null;
			try {
				KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry(alias, publicExponent);

				// Here you read the cipher text.
				Cipher output = Cipher.getInstance(RSA_ECB_PKCS1_PADDING);
				output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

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
			} catch (Exception e) {}
			// Any failure above, such as a missing entry or file, leaves decodedAlias null, and
			// that null is stored as the value.
			getCachedMap().put(key, decodedAlias);
		}
		
		return getCachedMap().get(key);
	}
	
	private boolean innerSave(String key, String data, BigInteger publicExponent) {
		boolean success = true;
		try {
			KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry(key, publicExponent);

			// Here you encrypt the data.
			Cipher input = Cipher.getInstance(RSA_ECB_PKCS1_PADDING);
			// Encrypting needs only the public key from the entry's certificate; with a 2048-bit
			// key and PKCS#1 padding one block holds at most 245 bytes of data.
			input.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());

			String file = getEncryptedDataFilePath(key, publicExponent, mContext);
			File encrypt = new File(file);
			
			if (!encrypt.exists()) {
				encrypt.createNewFile();
			}
			
			CipherOutputStream output = new CipherOutputStream(new FileOutputStream(file), input);
			output.write(data.getBytes(UTF_8));
			output.flush();
			safeCloseCipherOutputStream(output);
			// Refreshes the cache from the file just written, so the next get returns the new
			// value.
			loadKey(key, publicExponent);
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	private boolean innerRemove(String alias, BigInteger publicExponent) {
		Key key = new Key(alias, publicExponent);
		getCachedMap().remove(key);
		boolean success = false;
		try {
			KeyStore ks = initKeyStore(alias, publicExponent);
			// Deletes the key pair for this alias; a later save under the same alias generates a
			// new pair in initKeyStore.
			ks.deleteEntry(alias);
			success = true;
		} catch (Exception e) {}        
		return success;
	}
	
	private KeyStore.PrivateKeyEntry getPrivateKeyEntry(String alias, BigInteger publicExponent) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException {
		KeyStore keyStore = initKeyStore(alias, publicExponent);
		// Reads the entry with no protection parameter; a null store from initKeyStore makes this
		// throw, and the callers catch it.
		return (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
	}
	
	@SuppressLint("TrulyRandom")
	private KeyStore initKeyStore(String alias, BigInteger publicExponent) {
		KeyStore store = null;
        try {
			KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
			keyStore.load(null);
	
			// The pair is created the first time any method touches the alias, including get and
			// remove.
			if (!keyStore.containsAlias(alias)) {
				// Create new key if needed
				Calendar start = Calendar.getInstance();
				Calendar end = Calendar.getInstance();
				// The self-signed certificate is valid for one year from now, and its serial
				// number is the exponent passed in.
				end.add(Calendar.YEAR, 1);
				KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(mContext.getApplicationContext())
					.setAlias(alias)
					.setKeyType(RSA)
					.setKeySize(2048)
					.setSubject(new X500Principal("CN=Ourocard"))
					.setSerialNumber(publicExponent)
					.setStartDate(start.getTime())
					.setEndDate(end.getTime())
					.build();
				
				KeyPairGenerator kpg = KeyPairGenerator.getInstance(RSA, ANDROID_KEY_STORE);
				kpg.initialize(spec);
				kpg.generateKeyPair();
			}
			store = keyStore;
        } catch (Exception e) {}
        // Null when loading the store or generating the pair fails.
        return store;
    }

}
