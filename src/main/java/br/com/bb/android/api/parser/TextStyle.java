package br.com.bb.android.api.parser;

import android.graphics.Typeface;

/**
 * Styles a label's text can have ("estilo"); {@link #getStyle()} is the matching Typeface style
 * (underline has none and is drawn with a span).
 */
public enum TextStyle {

	NORMAL(Typeface.NORMAL),
	NEGRITO(Typeface.BOLD),
	ITALICO(Typeface.ITALIC),
	NEGRITO_ITALICO(Typeface.BOLD_ITALIC),
	SUBLINHADO(Typeface.NORMAL);

	private final int mStyle;

	TextStyle(int style) {
		mStyle = style;
	}

	public int getStyle() {
		return mStyle;
	}
}
