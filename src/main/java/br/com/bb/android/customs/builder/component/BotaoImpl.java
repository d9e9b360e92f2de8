/*
 * Builds a Botao (button) model from JSON, filling common fields and text size through
 * UtilComponente. When a protocolo attribute is present, the protocol is created through
 * ProtocoloFactory and attached to the button.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.mov.componentes.Botao;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONException;
import org.json.JSONObject;

public class BotaoImpl implements BuilderComponent {

	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		Botao botao = new Botao();

		UtilComponente.preencherComponente(componente, botao);
		botao.setTamanhoDoTexto(UtilComponente.obterTamanhoTexto(componente));

		// The protocolo attribute holds a JSON document as a string; it is parsed once only to
		// read its TIPO. The raw string is then passed to the factory together with that type. Any
		// parse failure propagates as JSONException.
		if (!componente.isNull(AtributoJSON.protocolo.toString())) {
			String json = componente.getString(AtributoJSON.protocolo.toString());
			JSONObject object = new JSONObject(json);

			Protocolo protocolo = ProtocoloFactory.getInstance().obterProtocolo(object.getString(AtributoJSON.TIPO.toString()), json);
			botao.setProtocolo(protocolo);
		}

		return botao;
	}
}
