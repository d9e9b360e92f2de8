/*
 * Builds a Cortina (image carousel) model from JSON. It turns each entry of the required imagens
 * array into an Imagem through BuilderComponentFactory and adds them in array order. This is the
 * list that later feeds the offer gallery items.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.component.Cortina;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Imagem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CortinaImpl implements BuilderComponent {

	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		Cortina cortina = new Cortina();

		JSONArray jsonComponentes = componente.getJSONArray(ObjetoJSON.imagens.toString());

		for (int i = 0; i < jsonComponentes.length(); i++) {
			// A JSONException on one entry is logged with the interface's shared logger and only
			// that image is skipped.
			try {
				JSONObject componenteJson = jsonComponentes.getJSONObject(i);
				BuilderComponentFactory factory = BuilderComponentFactory.getInstancia();
				Imagem subComponente = (Imagem) factory.obterComponente(componenteJson);
				cortina.add(subComponente);
			} catch (JSONException e) {
				logger.log(e);
			}
		}

		return cortina;
	}

}
