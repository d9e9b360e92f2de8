/*
 * Holds what the key-value stores share: a static cache of decrypted values, the rule that maps an
 * alias and id to a file under the app's files directory, and helpers for closing streams.
 * Subclasses fill the cache on reads and call loadKey after each write, so the cache holds what
 * the file now decrypts to.
 */
package br.com.bb.android.biometry.security;

import android.content.Context;

import br.com.bb.android.biometry.util.NameBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe base das implementacoes de KeystoreMap, com o cache de valores e
 * utilitarios de arquivo compartilhados.
 */
public abstract class BaseKeystoreMap implements KeystoreMap {

	/* package protected */ static final String UTF_8 = "UTF-8";
	/* package protected */ static final String ANDROID_KEY_STORE = "AndroidKeyStore";
	/* package protected */ static final String RSA = "RSA";
	/* package protected */ static final String RSA_ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
	/* package protected */ static final String DISTINGUISHED_NAME = "CN=Ourocard";

	/**
	 * Static, so one map serves every subclass and instance, and its entries live until they are
	 * removed or the process ends.
	 */
	private static Map<Key, String> CACHED_MAP;
	
	/*package_protected*/ void safeCloseCipherOutputStream(OutputStream output) throws IOException {
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown because closing finishes the encryption, so a failed close makes the
			// caller's save report failure.
			throw new IOException(e);
		}
	}

	/*package_protected*/ void saveCloseCipherInputStream(InputStream input) throws IOException {
		try {
			// Errors are only printed, because by the time the stream is closed the value has
			// already been decoded.
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*package_protected*/ String getEncryptedDataFilePath(String alias, BigInteger publicExponent, Context context) {
		String filePath = context.getApplicationContext().getFilesDir().getAbsolutePath();
		String fileName = NameBuilder.getInstance(context).buildName("keys" + alias + publicExponent.toString());
		return filePath + File.separator + fileName;
	}

	protected Map<Key, String> getCachedMap() {
		if (CACHED_MAP == null) {
			CACHED_MAP = new HashMap<Key, String>();
		}
		return CACHED_MAP;
	}
	
	@Override
	public void loadKey(String alias, BigInteger publicExponent) {
		Key key = new Key(alias, publicExponent);
		// The old entry is dropped first so that get misses the cache and decrypts the file again,
		// leaving the freshly read value cached.
		getCachedMap().remove(key);
		getCachedMap().put(key, get(alias, publicExponent));
	}	
}
