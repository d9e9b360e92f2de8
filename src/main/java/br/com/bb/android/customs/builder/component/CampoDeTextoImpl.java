/*
 * Builds a CampoDeTexto (text field) model from JSON, filling common fields and text size, and an
 * optional keyboard type.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.mov.componentes.CampoDeTexto;
import br.com.bb.mov.componentes.CampoDeTexto.TipoDeTeclado;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONException;
import org.json.JSONObject;

public class CampoDeTextoImpl implements BuilderComponent {

	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		CampoDeTexto campoDeTexto = new CampoDeTexto();

		UtilComponente.preencherComponente(componente, campoDeTexto);
		campoDeTexto.setTamanhoDoTexto(UtilComponente.obterTamanhoTexto(componente));

		if (!componente.isNull(AtributoJSON.tipoDeTeclado.toString())) {
			// The text is upper-cased before Enum.valueOf, so matching ignores case. A name that
			// matches no constant throws IllegalArgumentException rather than JSONException.
			campoDeTexto.setTipoDeTeclado(TipoDeTeclado.valueOf(componente.getString(AtributoJSON.tipoDeTeclado.toString()).toUpperCase()));
		}

		return campoDeTexto;
	}

}
