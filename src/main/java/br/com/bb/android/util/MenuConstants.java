package br.com.bb.android.util;

import android.graphics.Color;

public interface MenuConstants {
	/**
	 * This id must not collide with other menu or view ids.
	 */
	public static final int MENU_CONTEXT_PULL_BUTTON = 1234567881;
	public static final String URL_DOWNLOAD_PERSONAL = "servico/ServicoMenuPersonalizado/menuPersonalizado";
	public static final String URL_DOWNLOAD_SUGESTAO = "servico/ServicoMenuSugestaoBB/menuSugestaoBB";
	public static final String URL_DOWNLOAD_FAVORITE = "servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas";

	/**
	 * These strings serve as preference or broadcast keys, so changing one breaks anything that
	 * matches on the old value.
	 */
	public static final String BOOKMARKED_PREFERENCE_NAME = "bookmarked preference name";
	public static final String BOOKMARKED_STATE_CHANGED = "bookmarked state changed";
	public static final String HOME_STATE_CHANGED = "home state changed";

	// Número de colunas para o menu_personal em telas de smartphones
	public static final int NUM_COLUMNS_MENU_COMMON_SMARTPHONE = 4;
	// Número de linhas para o menu_rapido e menu_personal emtelas de smartphones
	public static final int NUM_ROWS_MENU_COMMON_SMARTPHONE = 4;
	// Número de colunas para o menu_rapido em telas de smartphones
	public static final int NUM_COLUMNS_MENU_FAVORITE = 2;
	// Número de linhas para o menu_rapido em telas de smartphones
	public static final int NUM_ROWS_MENU_FAVORITE = 3;

	// Número de colunas para o menu_personal em telas de tablets
	public static final int NUM_COLUMNS_MENU_COMMON_TABLET = 5;
	// Número de linhas para o menu_personal e menu_rapido em telas de tablets
	public static final int NUM_ROWS_MENU_COMMON_TABLET = 2;

	public static final String FONT_DEFAULT_REGULAR = "sans-serif";
	public static final String FONT_DEFAULT_THIN = "sans-serif-thin";

	public static final int BG_COLOR_MENU = Color.TRANSPARENT;
	public static final int BG_COLOR_PAGE_INDICATOR = Color.parseColor("#33b5e5");
}
