package br.com.bb.android.menu;

import br.com.bb.android.parser.menu.MenuCommomRootBean;

/**
 * Callback chamado ao terminar o carregamento do menu transacional.
 */
interface OnFinishLoadMenuService {
	
	/**
	 * Retorna objeto do menu transacional.
	 * @param listItemsMenu
	 *            the list items menu
	 * @param exception erro ocorrido no carregamento, ou null
	 */
	public void onFinishLoadMenuService(MenuCommomRootBean listItemsMenu, Exception exception);
}
