/*
 * Icon menu that holds one Cortina component; TIPO comes from the menuIconico screen type.
 */
package br.com.bb.android.dto;

import br.com.bb.android.json.TipoTelaJSON;

public class MenuComCortina extends br.com.bb.mov.componentes.MenuIconico {

	public static final String TIPO = TipoTelaJSON.menuIconico.toString();
	
	private br.com.bb.android.customs.component.Cortina cortina;

	public br.com.bb.android.customs.component.Cortina getCortina() {
		return cortina;
	}

	public void setCortina(br.com.bb.android.customs.component.Cortina cortina) {
		this.cortina = cortina;
	}

	/**
	 * Equal only to the same instance.
	 */
	@Override
	public boolean equals(Object menuIconico) {
		// Any equality defined by MenuIconico is replaced, so two menus with identical content
		// compare unequal.
		return this == menuIconico;
	}
}
