/*
 * Builds a BotaoRadio model from JSON; it has no attributes beyond the common ones filled by
 * UtilComponente.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.mov.componentes.BotaoRadio;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONException;
import org.json.JSONObject;

public class BotaoRadioImpl implements BuilderComponent {

	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		BotaoRadio botaoRadio = new BotaoRadio();
		UtilComponente.preencherComponente(componente, botaoRadio);
		return botaoRadio;
	}

}
