package br.com.bb.android.biometry.controller;

/**
 * Control biometry operations
 *
 * @see EnumAuthenticateBiometryStatus
 *
 * @see AuthenticateCallback
 *
 * @see BiometryFingerprintAndroidApi
 * @see BiometrySamsungSpassFingerprint
 */
public interface Biometry {

	/**
	 * Start authenticate biometric operation.
	 * @param authenticateCallback Return authenticate biometric status.
	 */
	void authenticate(AuthenticateCallback authenticateCallback);

	/**
	 *
	 * @return <b>true</b> - on sucesso<br/>
	 * <b>false</b> - on falha
	 */
	boolean checkBiometry();
}
