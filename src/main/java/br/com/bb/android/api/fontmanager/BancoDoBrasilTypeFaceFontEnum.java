package br.com.bb.android.api.fontmanager;

/**
 * The font files of the default family, under the app's assets.
 */
public enum BancoDoBrasilTypeFaceFontEnum {

	REGULAR("fonts/Regular.ttf"),
	MEDIUM("fonts/Medium.ttf"),
	BOLD("fonts/Bold.ttf");

	private final String mAssetPath;

	BancoDoBrasilTypeFaceFontEnum(String assetPath) {
		mAssetPath = assetPath;
	}

	public String getAssetPath() {
		return mAssetPath;
	}
}
