package com.alvotia.core;

public final class KeyConstants3 {
	public static final String FIRST = StringCrypto.decryptDefault(
		new byte[] {  }
	);
	public static final String SECOND = StringCrypto.decryptDefault(
		new byte[] {  }
	);
	public static final String THIRD = StringCrypto.decryptDefault(
		new byte[] {  }
	);
}
