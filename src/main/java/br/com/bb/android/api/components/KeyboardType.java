/*
 * Keyboard types for input fields, each keyed by the string that screen definitions use. The
 * String overloads and retrieveKeyboardType compare against toString, which returns that key, so
 * "NUMERICO" matches NUMBER while "NUMBER" does not.
 */
package br.com.bb.android.api.components;

public enum KeyboardType {
	
	TEXT("TEXTO"), NUMBER("NUMERICO"), PHONE("TELEFONE"), URL("URL"), EMAIL("EMAIL");
	
	private String	mType;
	
	/**
	 * Enum equality: a null argument returns false.
	 */
	public static boolean isEmail(KeyboardType keyboardType) {
		return KeyboardType.EMAIL.equals(keyboardType);
	}
	
	public static boolean isNumber(KeyboardType keyboardType) {
		return KeyboardType.NUMBER.equals(keyboardType);
	}
	
	public static boolean isPhone(KeyboardType keyboardType) {
		return KeyboardType.PHONE.equals(keyboardType);
	}
	
	public static boolean isText(KeyboardType keyboardType) {
		return KeyboardType.TEXT.equals(keyboardType);
	}
	
	public static boolean isUrl(KeyboardType keyboardType) {
		return KeyboardType.URL.equals(keyboardType);
	}
	
	public static boolean isEmail(String keyboardType) {
		return KeyboardType.EMAIL.toString().equals(keyboardType);
	}
	
	public static boolean isNumber(String keyboardType) {
		return KeyboardType.NUMBER.toString().equals(keyboardType);
	}
	
	public static boolean isPhone(String keyboardType) {
		return KeyboardType.PHONE.toString().equals(keyboardType);
	}
	
	public static boolean isText(String keyboardType) {
		return KeyboardType.TEXT.toString().equals(keyboardType);
	}
	
	public static boolean isUrl(String keyboardType) {
		return KeyboardType.URL.toString().equals(keyboardType);
	}
	
	KeyboardType(String type) {
		mType = type;
	}
	
	/**
	 * Falls back to TEXT for null or any unrecognized key, so callers always get a non-null type;
	 * for example "TELEFONE" gives PHONE and "telefone" gives TEXT.
	 */
	public static KeyboardType retrieveKeyboardType(String type) {
		for (KeyboardType keyboardType : values()) {
			if (keyboardType.toString().equals(type)) {
				return keyboardType;
			}
		}
		return TEXT;
	}
	
	@Override
	public String toString() {
		return mType;
	}
	
}
