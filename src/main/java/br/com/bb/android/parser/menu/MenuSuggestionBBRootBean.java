package br.com.bb.android.parser.menu;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Fixes the type as suggestion for beans built from this root.
 */
@JsonRootName("menuSugestaoBB")
public class MenuSuggestionBBRootBean extends MenuCommomRootBean {

	public MenuSuggestionBBRootBean() {
		super();
		this.setType(MenuRootBeanType.MenuRootSuggestion);
	}
	
}
