package br.com.bb.android.api.fontmanager;

/**
 * Font weights a screen can ask {@link FontManager} for; each family folds them onto the font
 * files it has.
 */
public enum FontFaceType {
	THIN,
	LIGHT,
	BOOK,
	REGULAR,
	MEDIUM,
	BOLD,
	BLACK
}
