/*
 * Builds a Foto from its JSON. Common fields come from the shared fill helper, and then an
 * optional protocol is attached.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Foto;

import org.json.JSONException;
import org.json.JSONObject;

public class FotoImpl implements BuilderComponent
{
	public Componente buildComponent(JSONObject componente) throws JSONException
	{
		Foto foto = new Foto();
		UtilComponente.preencherComponente(componente,foto);
		
		// isNull is true both when protocolo is absent and when it holds JSON null; in either case
		// the photo gets no protocol.
		if(!componente.isNull(AtributoJSON.protocolo.toString()))
		{
			// The protocol arrives as a JSON string, so it is parsed once to read TIPO, and the
			// raw string itself goes to the factory. A missing TIPO throws JSONException to the
			// caller.
			String json = componente.getString(AtributoJSON.protocolo.toString());
			JSONObject jsonObject = new JSONObject(json);
			Protocolo protocolo = ProtocoloFactory.getInstance().obterProtocolo(jsonObject.getString(AtributoJSON.TIPO.toString()), json);
			foto.setProtocolo(protocolo);
		}
		
		return foto;
	}
}
