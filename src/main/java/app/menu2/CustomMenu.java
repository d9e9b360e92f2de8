/*
 * Menu preset to the MenuRootCustom root and bound to JSON root menuPersonalizado.
 */
package app.menu2;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("menuPersonalizado")
public class CustomMenu extends Menu {

	public CustomMenu() {
		super();
		setRoot(MenuRoot.MenuRootCustom);
	}

}
