/*
 * Builds a CaixaDeExclusao model from JSON; it needs only the common attributes filled by
 * UtilComponente.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.mov.componentes.CaixaDeExclusao;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONException;
import org.json.JSONObject;

public class CaixaDeExclusaoImpl implements BuilderComponent {

	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		CaixaDeExclusao caixaDeExclusao = new CaixaDeExclusao();
		UtilComponente.preencherComponente(componente, caixaDeExclusao);
		return caixaDeExclusao;
	}

}
