/*
 * Comparison operators for events. Each is tied to a Portuguese description that serves as its
 * JSON form through @JsonValue and as its toString result.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonValue;

public enum Operator {
	
	DIFFERENT("DIFERENTE"),
	EQUALS("IGUAL"),
	BIGGER("MAIOR"),
	SMALLER("MENOR"),
	REGEX("REGEX");
	
	private String mDescription;
	
	Operator(final String description) {
		mDescription = description;
	}
	
	/**
	 * Each isX helper calls equals on the constant, so a null argument returns false instead of
	 * throwing.
	 */
	public static boolean isBigger(final Operator op) {
		return BIGGER.equals(op);
	}
	
	public static boolean isDifferent(final Operator op) {
		return DIFFERENT.equals(op);
	}
	
	public static boolean isEquals(final Operator op) {
		return EQUALS.equals(op);
	}
	
	public static boolean isRegex(final Operator op) {
		return REGEX.equals(op);
	}
	
	public static boolean isSmaller(final Operator op) {
		return SMALLER.equals(op);
	}

	@JsonValue
	public String getDescription() {
		return mDescription;
	}

	@Override
	public String toString() {
		return mDescription;
	}

}
