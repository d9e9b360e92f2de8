/*
 * Builds a CaixaDePerfil (profile box) model from JSON. It fills the common fields and text sizes,
 * then an optional photo built through BuilderComponentFactory. It then fills the list of
 * notification icons, each of which may carry its own protocol. The notificacoes array is
 * required, since getJSONArray throws when it is missing. Problems inside a single notification
 * are logged and skipped instead of failing the whole box.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.dto.CaixaDePerfil;
import br.com.bb.android.dto.IconeDeNotificacao;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Foto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaixaDePerfilImpl implements BuilderComponent {

	private BuilderComponentFactory factory = BuilderComponentFactory.getInstancia();

	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		CaixaDePerfil caixaDePerfil = new CaixaDePerfil();
		UtilComponente.preencherComponente(componente, caixaDePerfil);
		caixaDePerfil.setTamanhosDeTexto(UtilComponente.obterTamanhoTexto(componente));
		
		if (!componente.isNull(ObjetoJSON.foto.toString())) {
			// The factory picks the concrete builder from the nested JSON; its result is assumed
			// to be a Foto.
			caixaDePerfil.setFoto((Foto) factory.obterComponente(componente.getJSONObject(ObjetoJSON.foto.toString())));
		}
		
		JSONArray jsonComponentes = componente.getJSONArray(AtributoJSON.notificacoes.toString());
		
		for (int i = 0; i < jsonComponentes.length(); i++) {

			// A JSONException here is logged through the interface's shared logger and the loop
			// moves on. If it is raised while reading the protocol, the icon was already added and
			// stays without a protocol.
			try {
				JSONObject componenteJson = jsonComponentes.getJSONObject(i);
				IconeDeNotificacao iconeDeNotificacao = (IconeDeNotificacao) factory.obterComponente(componenteJson);
				caixaDePerfil.addNotificacao(iconeDeNotificacao);
				
				if (!componenteJson.isNull(AtributoJSON.protocolo.toString())) {
					String json = componenteJson.getString(AtributoJSON.protocolo.toString());
					JSONObject jsonObject = new JSONObject(json);
					String tipo = jsonObject.getString(AtributoJSON.TIPO.toString());
					// As with buttons, the protocol string is parsed only to obtain TIPO, and the
					// raw string goes to ProtocoloFactory.
					iconeDeNotificacao.setProtocolo(ProtocoloFactory.getInstance().obterProtocolo(tipo, json));
				}
				
			} catch (JSONException e) {
				logger.log(e);
			}
		}
		return caixaDePerfil;
	}

}
