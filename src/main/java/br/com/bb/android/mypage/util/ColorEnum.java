/*
 * Maps each colour to the Constant string that toString returns.
 */
package br.com.bb.android.mypage.util;

public enum ColorEnum {
	RED(Constant.RED),
	BLUE(Constant.BLUE),
	ORANGE(Constant.ORANGE),
	GREEN(Constant.GREEN);

	String description;

	ColorEnum(String color) {
		this.description = color;
	}

	/**
	 * Utils compares server strings against this value, ignoring case.
	 */
	@Override
	public String toString()
	{
		return description;
	}
}
