package br.com.bb.android.biometry.controller;

/**
 * Receives the outcome of a single biometric attempt.
 */
public interface AuthenticateCallback {

	/**
	 * Authenticate callback
	 * @param enumAuthenticateBiometryStatus Authenticate biometric status
	 */
	void done(EnumAuthenticateBiometryStatus enumAuthenticateBiometryStatus);
}
