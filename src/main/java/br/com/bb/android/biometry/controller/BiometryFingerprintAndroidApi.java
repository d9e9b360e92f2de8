/*
 * Implements Biometry on the platform FingerprintManager: checkBiometry asks a
 * FingerprintAndroidApiHandler whether fingerprint use is enabled, and authenticate starts a scan
 * through that handler only when the check passes. The handler is created lazily and kept for the
 * life of the instance. getInstance builds a new object on every call, so no state is shared
 * between callers. cipherInit prepares an AES/CBC/PKCS7 cipher for encryption with the key stored
 * under KEY_NAME.
 */
package br.com.bb.android.biometry.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Manipula operations of biometric for Android Fingerprint API
 */
public class BiometryFingerprintAndroidApi implements Biometry {

	/**
	 * Alias for our key in the Android Key Store
	 */
	private static final String KEY_NAME = "Ourocard.Biometry.Key";

	private FingerprintManager.CryptoObject mCryptoObject;

	private FingerprintManager mFingerprintManager;

	private Context mContext;

	private Cipher mCipher;

	private KeyStore mKeyStore;

	private FingerprintAndroidApiHandler mFingerprintHandler;

	/**
	 * Constructor
	 * @param context The application's environment.
	 */
	private BiometryFingerprintAndroidApi(Context context) {
		// Keeping the application context means the instance does not hold on to an activity.
		this.mContext = context.getApplicationContext();

	}
	public static BiometryFingerprintAndroidApi getInstance(Context context) {
		// Each call returns a fresh object that has no handler yet.
		return new BiometryFingerprintAndroidApi(context);
	}

	@Override
	public void authenticate(AuthenticateCallback authenticateCallback) {
		innerAuthenticate(authenticateCallback);
	}

	@Override
	public boolean checkBiometry() {
		return innerCheckBiometry();
	}

	/**
	 * Start authenticate on Android fingerprint API.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void innerAuthenticate(AuthenticateCallback authenticateCallback) {
		// Built only once; later calls reuse the handler that already exists.
		if (mFingerprintHandler == null) mFingerprintHandler = new FingerprintAndroidApiHandler(mContext, authenticateCallback);

		mFingerprintManager = (FingerprintManager) this.mContext.getSystemService(Context.FINGERPRINT_SERVICE);

		// When the check fails nothing is started and the callback is never called.
		boolean isEnable = innerCheckBiometry();

		if (isEnable) {

			mFingerprintHandler.startAuth(mFingerprintManager, mCryptoObject);
		}

	}

	/**
	 * Init Cipher
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean cipherInit() {
		// Returns false only when the stored key was permanently invalidated; other algorithm or
		// key store failures are rethrown as RuntimeException.
		boolean valid = true;

		try {
			mCipher = Cipher.getInstance(
					KeyProperties.KEY_ALGORITHM_AES + "/"
							+ KeyProperties.BLOCK_MODE_CBC + "/"
							+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
		} catch (
				NoSuchAlgorithmException
						| NoSuchPaddingException e) {

			throw new RuntimeException("Failed to get Cipher", e);
		}

		try {
			// The key store must be loaded before getKey can read from it; null means no input
			// stream and no password.
			mKeyStore.load(null);
			SecretKey key = (SecretKey) mKeyStore.getKey(KEY_NAME, null);
			mCipher.init(Cipher.ENCRYPT_MODE, key);

		} catch (KeyPermanentlyInvalidatedException e) {
			valid = false;

		} catch (KeyStoreException
				| CertificateException
				| UnrecoverableKeyException
				| IOException
				| NoSuchAlgorithmException
				| InvalidKeyException e) {

			throw new RuntimeException("Failed to init Cipher", e);

		}

		return valid;
	}

	/**
	 * Init Fingerprint manager on Android API and check enabled feature.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean innerCheckBiometry() {
		// Any exception, such as a missing fingerprint service, leaves the result false.
		boolean isEnableBiometry = false;
		try {
			// When no handler exists yet, one is made here with no callback.
			if (mFingerprintHandler == null) mFingerprintHandler = new FingerprintAndroidApiHandler(mContext, null);

			mFingerprintManager = (FingerprintManager) this.mContext.getSystemService(Context.FINGERPRINT_SERVICE);

			isEnableBiometry = mFingerprintHandler.checkFingerPrintEnable(mFingerprintManager);
		} catch (Exception e) {
		}

		return isEnableBiometry;
	}
}
