/*
 * Builds a Comutador (toggle) model. Its two possible values are read from the valoresPossiveis
 * array, and then the common fields are filled by UtilComponente.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Comutador;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComutadorImpl implements BuilderComponent {
	
	/**
	 * Positions in valoresPossiveis: index 0 holds the checked value and index 1 the unchecked
	 * one.
	 */
	private final int valorMarcado = 0;
	private final int valorDesmarcado = 1;
	
	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		Comutador comutador = new Comutador();

		JSONArray valoresPossivels = componente.getJSONArray(AtributoJSON.valoresPossiveis.toString());
		
		if (valoresPossivels != null) {
			// For an array such as ["S","N"], "S" becomes the on value and "N" the off value. Each
			// element is cast to String, so a non-string element raises ClassCastException.
			String valorOn = (String) valoresPossivels.get(valorMarcado);
			String valorOff = (String) valoresPossivels.get(valorDesmarcado);
			
			comutador.setValoresPossiveis(valorOn, valorOff);
		}
		
		UtilComponente.preencherComponente(componente, comutador);
		
		return comutador;
	}

}
