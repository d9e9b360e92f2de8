/*
 * Menu preset to the MenuRootFavorite root and bound to JSON root menuTransacoesFavoritas.
 */
package app.menu2;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("menuTransacoesFavoritas")
public class FavoriteMenu extends Menu {

	public FavoriteMenu() {
		super();
		setRoot(MenuRoot.MenuRootFavorite);
	}

}
