/*
 * Abstract cell whose concrete subclasses must supply an action string and, because getTIPO is
 * redeclared abstract, their own type.
 */
package br.com.bb.android.dto;

import br.com.bb.mov.componentes.CelulaAbstrata;
import br.com.bb.mov.componentes.Componente;

public abstract class CelulaAbstrataLocal extends CelulaAbstrata implements
		Componente {

	public abstract String getAcao();

	@Override
	public abstract String getTIPO();
}
