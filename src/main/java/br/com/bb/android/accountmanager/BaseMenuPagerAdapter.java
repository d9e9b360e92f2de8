package br.com.bb.android.accountmanager;

/**
 * String resource ids of the holder (titularidade) labels.
 */
public final class BaseMenuPagerAdapter {

	public static final int firstHolderLabel = R.string.titular_1;
	public static final int secondHolderLabel = R.string.titular_2;
	public static final int thirdHolderLabel = R.string.titular_3;

	private BaseMenuPagerAdapter() {
	}
}
