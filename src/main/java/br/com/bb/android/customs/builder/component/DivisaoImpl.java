/*
 * Builds a Divisao (container) model from JSON. It sets its width, then builds each entry of the
 * required componentes array through BuilderComponentFactory and adds the results in order. Unlike
 * the carousel builder, a JSONException in any child aborts the whole division.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Divisao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivisaoImpl implements BuilderComponent {

	private BuilderComponentFactory factory = BuilderComponentFactory.getInstancia();

	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		Divisao divisao = new Divisao();

		// The width stays a string; when it is absent or null, "-1" is stored instead.
		if (!componente.isNull(AtributoJSON.largura.toString())) {
			divisao.setLargura(componente.getString(AtributoJSON.largura.toString()));
		} else {
			divisao.setLargura("-1");
		}

		JSONArray jsonComponentes = componente.getJSONArray(ObjetoJSON.componentes.toString());
		for (int i = 0; i < jsonComponentes.length(); i++) {

			JSONObject componenteJson = jsonComponentes.getJSONObject(i);
			// The factory chooses the builder for each child, so a division can contain any
			// component type, including nested divisions.
			Componente subComponente = factory.obterComponente(componenteJson);

			divisao.add(subComponente);
		}

		return divisao;
	}

}
