package br.com.bb.android.accountmanager;

/**
 * Menu resource ids, one per segment, with and without the assistant entry.
 */
public final class MenuResources {

	public static final int menu = R.menu.accm_menu;
	public static final int menuPrivate = R.menu.accm_menu_private;
	public static final int menuStyle = R.menu.accm_menu_style;
	public static final int watsonMenu = R.menu.accm_watson_menu;
	public static final int watsonMenuPrivate = R.menu.accm_watson_menu_private;
	public static final int watsonMenuStyle = R.menu.accm_watson_menu_style;

	private MenuResources() {
	}
}
