/*
 * Menu preset to the MenuRootSuggestion root and bound to JSON root menuSugestaoBB.
 */
package app.menu2;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("menuSugestaoBB")
public class SuggestionMenu extends Menu {

	public SuggestionMenu() {
		super();
		setRoot(MenuRoot.MenuRootSuggestion);
	}

}
