/*
 * Implements Biometry with the Samsung Pass SDK: checkBiometry initialises a Spass object and asks
 * whether the device fingerprint feature is enabled, and authenticate stores the callback, builds
 * an IdentifyListener and starts identification. The listener turns the SDK's event status codes
 * into EnumAuthenticateBiometryStatus values and, for some codes, starts a new identification at
 * once, so one authenticate call can deliver several results. Initialisation and start errors are
 * swallowed, and in that case the callback is never called.
 */
package br.com.bb.android.biometry.controller;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

public class BiometrySamsungSpassFingerprint implements Biometry {

	/**
	 * Spass API
	 */
	private Spass mSpass;

	/**
	 * Spass Fingerprint API
	 */
	private SpassFingerprint mSpassFingerprint;

	/**
	 * Authenticate callback
	 */
	private AuthenticateCallback mAuthenticateCallback;

	/**
	 * Context
	 */
	private Context mContext;

	/**
	 * Listener Spass Fingerprint API
	 */
	private SpassFingerprint.IdentifyListener mSpassListener;

	/**
	 * Constructor
	 *
	 * @param context The application's environment.
	 */
	private BiometrySamsungSpassFingerprint(Context context) {
		this.mContext = context;
	}

	/**
	 * Init Biometry interface.
	 *
	 * @param context The application's environment.
	 */
	public static BiometrySamsungSpassFingerprint getInstance(Context context) {
		return new BiometrySamsungSpassFingerprint(context);
	}


	@Override
	public void authenticate(AuthenticateCallback authenticateCallback) {
		// Kept in the field because the listener restarts identification with it.
		this.mAuthenticateCallback = authenticateCallback;

		innerAuthenticate(mAuthenticateCallback);
	}

	@Override
	public boolean checkBiometry() {
		return innerCheckBiometry(mContext);
	}

	/**
	 * Start authenticate on Spass Fingerprint API.
	 */
	private void innerAuthenticate(final AuthenticateCallback authenticateCallback) {

		// Each attempt, including each restart from the listener, builds a new Spass, listener and
		// SpassFingerprint.
		mSpass = new Spass();

		mSpassListener = new SpassFingerprint.IdentifyListener() {
			@Override
			public void onFinished(int eventStatus) {
				// Codes not listed below are ignored, so the callback hears nothing for them.
				switch (eventStatus) {
					// 0 is reported as success and ends the attempt.
					case 0:
						authenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_AUTHENTIFICATION_SUCCESS);
						break;

					// 4 shows the timeout text and reports STATUS_USER_TIMEOUT without restarting.
					case 4:
						Toast.makeText(mContext, EnumAuthenticateBiometryStatus.STATUS_USER_TIMEOUT.getName(), Toast.LENGTH_SHORT).show();
						authenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_USER_TIMEOUT);
						break;

					// 8 and 13 both report cancellation; only 13 also shows a toast.
					case 8:
						authenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_USER_CANCELLED);
						break;
					// 12 reports low quality, shows the SDK's guidance text and starts a new
					// identification.
					case 12:
						authenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_QUALITY_FAILED);
						Toast.makeText(mContext, EnumAuthenticateBiometryStatus.STATUS_QUALITY_FAILED.getName() + " " + mSpassFingerprint.getGuideForPoorQuality(), Toast.LENGTH_SHORT).show();
						innerAuthenticate(mAuthenticateCallback);
						break;
					case 13:
						authenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_USER_CANCELLED);
						Toast.makeText(mContext, EnumAuthenticateBiometryStatus.STATUS_USER_CANCELLED.getName(), Toast.LENGTH_SHORT).show();
						break;
					// 16 reports failure and restarts identification; the toast appears after the
					// restart call.
					case 16:
						authenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_AUTHENTIFICATION_FAILED);
						innerAuthenticate(mAuthenticateCallback);
						Toast.makeText(mContext, EnumAuthenticateBiometryStatus.STATUS_AUTHENTIFICATION_FAILED.getName(), Toast.LENGTH_SHORT).show();
						break;
					// 51 cancels the running identification and starts a new one without telling
					// the callback.
					case 51:
						mSpassFingerprint.cancelIdentify();
						innerAuthenticate(mAuthenticateCallback);
						break;
				}
			}

			@Override
			public void onReady() {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onCompleted() {
			}
		};

		// A failed initialise is ignored and the code still goes on to isFeatureEnabled.
		try {
			mSpass.initialize(mContext);
		} catch (SsdkUnsupportedException | UnsupportedOperationException ignored) {
			// Error to initialize SpassFingerprint.
		}

		// Identification starts only when the fingerprint feature is enabled; otherwise the
		// callback is never called.
		if (mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT)) {

			try {
				this.mSpassFingerprint = new SpassFingerprint(mContext);
				this.mSpassFingerprint.startIdentify(mSpassListener);

			} catch (SpassInvalidStateException e) {
				// Error to startIdentify.
			}
		}
	}

	/**
	 * Init Spass Fingerprint manager on Samsung API and check enabled features.
	 */
	private boolean innerCheckBiometry(Context context) {
		// Any exception from initialise or isFeatureEnabled leaves the result false; mSpass is
		// replaced here, and authenticate builds its own again anyway.
		boolean isEnableBiometry = false;
		try {
			mSpass = new Spass();
			mSpass.initialize(context);

			isEnableBiometry = mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
		} catch (Exception e) {
		}

		return isEnableBiometry;
	}


}
