/*
 * Lists five text sizes, each paired with the Portuguese word used on the wire and returned by
 * toString. The static helpers test either an enum value or a raw string against one size. The
 * string forms compare with the description, not the constant name, so isLarge("GRANDE") is true
 * while isLarge("LARGE") is false.
 */
package br.com.bb.android.api.parser;

public enum TextSize {
	VERY_SMALL("MUITO_PEQUENO"), SMALL("PEQUENO"), NORMAL("NORMAL"), LARGE(
			"GRANDE"), VERY_LARGE("MUITO_GRANDE");

	public static boolean isLarge(TextSize aInput) {
		// A null input returns false, because the constant is the receiver of equals.
		return LARGE.equals(aInput);
	}

	public static boolean isNomal(TextSize aInput) {
		return NORMAL.equals(aInput);
	}

	public static boolean isSmall(TextSize aInput) {
		return SMALL.equals(aInput);
	}

	public static boolean isVeryLarge(TextSize aInput) {
		return VERY_LARGE.equals(aInput);
	}

	public static boolean isVerySmall(TextSize aInput) {
		return VERY_SMALL.equals(aInput);
	}

	public static boolean isLarge(String aInput) {
		// Compares against the description through toString; a null input returns false.
		return LARGE.toString().equals(aInput);
	}

	public static boolean isNomal(String aInput) {
		return NORMAL.toString().equals(aInput);
	}

	public static boolean isSmall(String aInput) {
		return SMALL.toString().equals(aInput);
	}

	public static boolean isVeryLarge(String aInput) {
		return VERY_LARGE.toString().equals(aInput);
	}

	public static boolean isVerySmall(String aInput) {
		return VERY_SMALL.toString().equals(aInput);
	}

	/**
	 * The wire text for this size, set once by the constructor.
	 */
	private String mDescription;

	private TextSize(String aDescription) {
		mDescription = aDescription;
	}

	@Override
	public String toString() {
		return mDescription;
	}
}
