package com.alvotia.core;

public final class KeyConstants3 {
	public static final String keyCode = StringCrypto.decryptDefault(
		new byte[] {  }
	);
	public static final String keyDetail = StringCrypto.decryptDefault(
		new byte[] {  }
	);
	public static final String keyMessage = StringCrypto.decryptDefault(
		new byte[] {  }
	);
}
