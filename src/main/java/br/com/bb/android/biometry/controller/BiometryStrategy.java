package br.com.bb.android.biometry.controller;

import android.content.Context;
import android.os.Build;

/**
 * Define bundle biometry used on current environment solution
 */
public class BiometryStrategy {

	/**
	 * Construtor privado
	 */
	private BiometryStrategy() {}

	/**
	 * Lazily initialized holder of the singleton.
	 */
	private static class Holder {
		/**
		 * The holder idiom gives thread-safe lazy creation on first getInstance call.
		 */
		private static final BiometryStrategy biometricStrategy = new BiometryStrategy();
	}

	/**
	 * Returns a instance of BiometryStrategy class.
	 * @return the shared BiometryStrategy instance
	 */
	public static BiometryStrategy getInstance() {
		return Holder.biometricStrategy;
	}

	static final String SAMSUNG = "samsung";

	/**
	 * Duplicates BiometryHelper.verifyDeviceModel and must stay consistent with it.
	 */
	private static boolean verifyDeviceModel() {

		String deviceModel = Build.MODEL.replace("SM-", "");
		return BiometryHelper.mDeviceModels.contains(deviceModel);
	}

	/**
	 * Returns Biometry object
	 *
	 * @param context The application's environment.
	 * @return Returns Biometry object
	 *
	 * @see Biometry
	 */
	public Biometry getBiometry(Context context) {

		Biometry biometry = null;
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				&& BiometryFingerprintAndroidApi.getInstance(context.getApplicationContext()).checkBiometry()) {
			biometry = BiometryFingerprintAndroidApi.getInstance(context.getApplicationContext());

		} else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
				&& Build.MANUFACTURER.equalsIgnoreCase(SAMSUNG)
				&& BiometrySamsungSpassFingerprint.getInstance(context.getApplicationContext()).checkBiometry()
				&& verifyDeviceModel()) {

			biometry = BiometrySamsungSpassFingerprint.getInstance(context.getApplicationContext());
		}

		return biometry;
	}
}
