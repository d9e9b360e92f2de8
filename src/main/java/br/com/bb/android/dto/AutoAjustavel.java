/*
 * Extends the icon menu with an optional CaixaDePerfil kept beside its icons.
 */
package br.com.bb.android.dto;

import br.com.bb.android.json.TipoTelaJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Icone;

public class AutoAjustavel extends br.com.bb.mov.componentes.MenuIconico {

	public static final String TIPO = TipoTelaJSON.telaAutoAjustavel.toString();

	private CaixaDePerfil caixaDePerfil;

	public AutoAjustavel() {
		super();
	}

	public CaixaDePerfil getCaixaDePerfil() {
		return caixaDePerfil;
	}

	public void setCaixaPerfil(CaixaDePerfil caixaDePerfil) {
		this.caixaDePerfil = caixaDePerfil;
	}

	/**
	 * Sorts a child by runtime type: a CaixaDePerfil replaces any previous one, an Icone goes
	 * through the inherited add, and any other component is dropped without error.
	 */
	public void adicionarComponente(Componente subComponente) {
		if (subComponente instanceof CaixaDePerfil) {
			setCaixaPerfil((CaixaDePerfil) subComponente);
		} else if (subComponente instanceof Icone) {
			add((Icone) subComponente);
		}
	}

}
