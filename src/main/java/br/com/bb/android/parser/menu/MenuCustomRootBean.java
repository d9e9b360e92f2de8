/*
 * Menu bean for the menuPersonalizado root; its constructor sets its type to MenuRootCustom.
 */
package br.com.bb.android.parser.menu;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("menuPersonalizado")
public class MenuCustomRootBean extends MenuCommomRootBean {

	public MenuCustomRootBean() {
		super();
		this.setType(MenuRootBeanType.MenuRootCustom);
	}
	

	
}
