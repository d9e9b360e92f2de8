package br.com.bb.android.fragments;

/**
 * Lista o modo que o fragment irá olhar na horizontal
 */
public enum SideFragmentLandscapeScreenMode {

	/**
	 * Each mode carries a suffix that toString returns, e.g. FULL_SCREEN prints "_full", for
	 * building names that vary by mode.
	 */
	FULL_SCREEN("_full"), HALF_SCREEN("_half");

	private String mType;

	public String toString() {
		return mType;
	}

	SideFragmentLandscapeScreenMode(String type) {
		mType = type;
	}
}
