/*
 * Builds a Texto component from its JSON description. UtilComponente first fills the fields shared
 * by all components and the text size, and then the optional alignment, format and protocol keys
 * are read. Keys that are absent or JSON null are skipped, so the Texto keeps its defaults for
 * them.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.mov.componentes.Alinhamento;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Texto;

import org.json.JSONException;
import org.json.JSONObject;

public class TextoImpl implements BuilderComponent {

	@Override
	public Componente buildComponent(final JSONObject componente)
			throws JSONException {
		final Texto texto = new Texto();
		UtilComponente.preencherComponente(componente, texto);
		texto.setTamanhoDoTexto(UtilComponente.obterTamanhoTexto(componente));
		
		// The value is upper-cased before Alinhamento.valueOf, so lower- or mixed-case JSON still
		// matches a constant; a name with no matching constant throws IllegalArgumentException.
		if (!componente.isNull(AtributoJSON.alinhamentoDoTexto.toString())) {
			texto.setAlinhamentoDoTexto(Alinhamento.valueOf(componente.getString(AtributoJSON.alinhamentoDoTexto.toString()).toUpperCase()));
		}
		// Unlike the alignment, the format is not upper-cased, so it must spell a Texto.Formato
		// constant exactly.
		if (! componente.isNull(AtributoJSON.formato.toString())) {
			texto.setFormato(Texto.Formato.valueOf(componente.getString(AtributoJSON.formato.toString())));
		}
		
		// The protocol arrives as a string holding nested JSON. It is parsed once to read its
		// TIPO, and the raw string is then handed to the factory; malformed text throws
		// JSONException to the caller.
		if (! componente.isNull(AtributoJSON.protocolo.toString())) {
			String json = componente.getString(AtributoJSON.protocolo.toString());
			JSONObject object = new JSONObject(json);
			Protocolo protocolo = ProtocoloFactory.getInstance().obterProtocolo(object.getString(AtributoJSON.TIPO.toString()), json);
			texto.setProtocolo(protocolo);
		}
		
		return texto;
	}
}
