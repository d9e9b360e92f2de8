package br.com.bb.android.accountmanager;

/**
 * Menu resource ids, one per segment, with and without the assistant entry.
 */
public final class MenuResources {

	public static final int menu = R.menu.main_smartphone;
	public static final int menuPrivate = R.menu.main_private_smartphone;
	public static final int menuStyle = R.menu.main_estilo_smartphone;
	public static final int watsonMenu = R.menu.watson_main_smartphone;
	public static final int watsonMenuPrivate = R.menu.watson_main_private_smartphone;
	public static final int watsonMenuStyle = R.menu.watson_main_estilo_smartphone;

	private MenuResources() {
	}
}
