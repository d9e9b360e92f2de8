package br.com.bb.android.accountmanager;

/**
 * Menu resource of the account selection (edit) mode.
 */
public final class MenuIds {

	public static final int selectionMenu = R.layout.edit_menu;

	private MenuIds() {
	}
}
