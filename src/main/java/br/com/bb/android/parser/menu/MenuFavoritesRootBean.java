/*
 * Menu bean for the menuTransacoesFavoritas root; its constructor sets its type to
 * MenuRootFavorite.
 */
package br.com.bb.android.parser.menu;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("menuTransacoesFavoritas")
public class MenuFavoritesRootBean extends MenuCommomRootBean{

	public MenuFavoritesRootBean() {
		super();
		this.setType(MenuRootBeanType.MenuRootFavorite);
	}

}
