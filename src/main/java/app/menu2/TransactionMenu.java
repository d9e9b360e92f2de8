/*
 * Menu preset to the MenuRootTransaction root and bound to JSON root menuTransacional.
 */
package app.menu2;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("menuTransacional")
public class TransactionMenu extends Menu {
	
	public TransactionMenu() {
		super();
		setRoot(MenuRoot.MenuRootTransaction);
	}

}
