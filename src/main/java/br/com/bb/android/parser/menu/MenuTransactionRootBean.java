package br.com.bb.android.parser.menu;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Fixes the type as transactional for beans built from this root.
 */
@JsonRootName("menuTransacional")
public class MenuTransactionRootBean extends MenuCommomRootBean {

	public MenuTransactionRootBean() {
		super();
		this.setType(MenuRootBeanType.MenuRootTransaction);
	}
	
}
