/*
 * Picks the key-value store by platform version, the Android KeyStore one from API 19 up and the
 * fixed-key one below, and passes the context on to that store's getInstance.
 */
package br.com.bb.android.biometry.security;

import android.content.Context;
import android.os.Build;

public class KeystoreMapStrategy {
	
	private static class Holder {
		private static final KeystoreMapStrategy SINGLETON = new KeystoreMapStrategy();
	}

	public static KeystoreMapStrategy getInstance() {
		return Holder.SINGLETON;
	}

	private KeystoreMapStrategy() {}
	
	public KeystoreMap getKeystoreMap(Context applicationContext) {
		KeystoreMap keystoreMap;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			keystoreMap = KeystoreMapAndroidKitKat.getInstance(applicationContext);
		} else {
			keystoreMap = KeystoreMapPureJava.getInstance(applicationContext);
		}
		return keystoreMap;
	}

}
