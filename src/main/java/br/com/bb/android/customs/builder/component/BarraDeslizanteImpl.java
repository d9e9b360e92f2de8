/*
 * Builds a BarraDeslizante (slider) model from its JSON description. Common fields are filled
 * first by UtilComponente. Then the optional format, step and decimal-place attributes are
 * applied, each only when present and non-null in the JSON.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.mov.componentes.BarraDeslizante;
import br.com.bb.mov.componentes.BarraDeslizante.TipoFormatacao;
import br.com.bb.mov.componentes.Componente;

import org.json.JSONException;
import org.json.JSONObject;

public class BarraDeslizanteImpl implements BuilderComponent {

	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		BarraDeslizante barraDeslizante = new BarraDeslizante();

		UtilComponente.preencherComponente(componente, barraDeslizante);

		// The format text is matched case-insensitively against the enum names; for example
		// "moeda" selects MOEDA, while an unrecognised value leaves the model's format unchanged.
		if (!componente.isNull(AtributoJSON.tipoFormatacao.toString())) {
			String tipoFormatacao = componente.getString(AtributoJSON.tipoFormatacao.toString());
			if (tipoFormatacao.equalsIgnoreCase(TipoFormatacao.INTEIRO.toString())) {
				barraDeslizante.setTipoFormatacao(TipoFormatacao.INTEIRO);
			} else if (tipoFormatacao.equalsIgnoreCase(TipoFormatacao.MOEDA.toString())) {
				barraDeslizante.setTipoFormatacao(TipoFormatacao.MOEDA);
			} else if (tipoFormatacao.equalsIgnoreCase(TipoFormatacao.PERCENTUAL.toString())) {
				barraDeslizante.setTipoFormatacao(TipoFormatacao.PERCENTUAL);
			}
		}

		// getInt throws JSONException if the value is not a number, and that aborts the whole
		// build.
		if (!componente.isNull(AtributoJSON.passos.toString())) {
			barraDeslizante.setPassos(componente.getInt(AtributoJSON.passos.toString()));
		}
		
		if (!componente.isNull(AtributoJSON.casasDecimais.toString())) {
			barraDeslizante.setCasasDecimais(componente.getInt(AtributoJSON.casasDecimais.toString()));
		}

		return barraDeslizante;
	}

}
