package br.com.bb.android.api.fontmanager;

/**
 * Font families the app can draw its text with; FontManager.family holds the one in
 * use.
 */
public enum FontFamily {

	BANCO_DO_BRASIL(new BancoDoBrasilTypefaceFactory());

	private final TypefaceFactory mFactory;

	FontFamily(TypefaceFactory factory) {
		mFactory = factory;
	}

	public TypefaceFactory getFactory() {
		return mFactory;
	}
}
