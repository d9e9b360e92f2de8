/*
 * Builds a date picker by filling the common fields with the shared helper and then setting its
 * text size as the same helper derives it from the JSON.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.SeletorDeData;

import org.json.JSONException;
import org.json.JSONObject;

public class SeletorDeDataImpl implements BuilderComponent {

	/* (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderComponent#buildComponent(org.json.JSONObject)
	 */
	public Componente buildComponent(JSONObject componente)
			throws JSONException {
		
		SeletorDeData seletor = new SeletorDeData();
		UtilComponente.preencherComponente(componente,seletor);
		seletor.setTamanhoDoTexto(UtilComponente.obterTamanhoTexto(componente));
		return seletor;
	}

}
