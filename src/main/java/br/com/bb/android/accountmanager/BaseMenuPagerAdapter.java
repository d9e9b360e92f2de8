package br.com.bb.android.accountmanager;

/**
 * String resource ids of the holder (titularidade) labels.
 */
public final class BaseMenuPagerAdapter {

	public static final int firstHolderLabel = R.string.accm_first_holder_label;
	public static final int secondHolderLabel = R.string.accm_second_holder_label;
	public static final int thirdHolderLabel = R.string.accm_third_holder_label;

	private BaseMenuPagerAdapter() {
	}
}
