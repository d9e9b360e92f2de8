/*
 * Offer screen: a Tela whose type string TIPO is the oferta value of TipoTelaJSON, holding one
 * Cortina through plain accessors.
 */
package br.com.bb.android.customs.layout;

import br.com.bb.android.customs.component.Cortina;
import br.com.bb.android.json.TipoTelaJSON;
import br.com.bb.mov.componentes.Tela;

public class Oferta extends Tela {

	public final static String TIPO = TipoTelaJSON.oferta.toString();

	private Cortina cortina;

	public Cortina getCortina() {
		return cortina;
	}

	public void setCortina( Cortina cortina ) {
		this.cortina = cortina;
	}
}
