/*
 * Builds an error component: the JSON argument is ignored, and each call returns a new, empty Erro
 * instance.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.dto.Erro;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONException;
import org.json.JSONObject;

public class ErroImpl implements BuilderComponent {

	public Componente buildComponent(JSONObject componente)
			throws JSONException {
		return new Erro();
	}

}
