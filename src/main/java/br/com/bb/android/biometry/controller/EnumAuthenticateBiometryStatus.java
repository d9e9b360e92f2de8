package br.com.bb.android.biometry.controller;

/**
 * This enum has status used to authenticate biometric operation.
 */
public enum EnumAuthenticateBiometryStatus {

	/**
	 * Success on authenticate operation.
	 */
	STATUS_AUTHENTIFICATION_SUCCESS(0, "Sucesso na autentica\u00e7\u00e3o por biometria"),

	/**
	 * Failure on authenticate operation.
	 */
	STATUS_AUTHENTIFICATION_FAILED(1, "Falha na autentica\u00e7\u00e3o por biometria"),

	/**
	 * Cancelled authenticate operation.
	 */
	STATUS_USER_CANCELLED(2, "Autentica\u00e7\u00e3o por biometria cancelada"),

	/**
	 * Timeout on authenticate operation.
	 */
	STATUS_USER_TIMEOUT(3, "Tempo de autentica\u00e7\u00e3o por biometria expirado"),

	/**
	 * User has low quality in fingerprint input.
	 */
	STATUS_QUALITY_FAILED(4, "Baixa qualidade na autentica\u00e7\u00e3o por biometria"),

	/**
	 * Help the user with input information on fingerprint input.
	 */
	STATUS_HELP(5, "Ajuda:");


	private int mIndex;

	private String mName;

	/**
	 * The index is used by get() for lookup. The name holds the Portuguese text shown in toasts.
	 */
	EnumAuthenticateBiometryStatus(int value, String name) {
		mIndex = value;
		mName = name;
	}

	public int getIndex() {
		return mIndex;
	}

	public String getName() {
		return mName;
	}

	/**
	 * Find biometric status by index.
	 * @param index Identifier Status.
	 * @return Authenticate biometrics status.
	 */
	public static EnumAuthenticateBiometryStatus get(int index) {
		EnumAuthenticateBiometryStatus enumBiometry = STATUS_AUTHENTIFICATION_FAILED;

		for (EnumAuthenticateBiometryStatus e : values()) {
			if (e.getIndex() == index) {
				enumBiometry = e;
				break;
			}
		}
		return enumBiometry;
	}

	@Override
	public String toString() {
		return "" + mIndex;
	}
}
