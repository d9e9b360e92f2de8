package br.com.bb.android.accountmanager;

/**
 * Item ids of the account selection (edit) menu.
 */
public final class ViewIds {

	public static final int removeItem = R.id.menu_delete;

	private ViewIds() {
	}
}
