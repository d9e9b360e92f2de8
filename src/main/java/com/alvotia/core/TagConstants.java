package com.alvotia.core;

public final class TagConstants {
	public static final String TAG = StringCrypto.decryptDefault(
		new byte[] {  }
	);
}
