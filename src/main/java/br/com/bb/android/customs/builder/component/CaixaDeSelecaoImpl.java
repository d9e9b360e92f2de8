/*
 * Builds a CaixaDeSelecao (checkbox) model from JSON. When the box arrives already selected, its
 * name and value are also recorded in a session-wide list, so that those pairs can later be read
 * from the session.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.Global;
import br.com.bb.android.customs.builder.BuilderComponent;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.mov.componentes.CaixaDeSelecao;
import br.com.bb.mov.componentes.Componente;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CaixaDeSelecaoImpl implements BuilderComponent {

	/**
	 * Session object holding the shared "parametrosCaixaSelecao" list.
	 */
	private Global global = Global.getSessao();

	@Override
	public Componente buildComponent(JSONObject componente) throws JSONException {
		CaixaDeSelecao caixaDeSelecao = new CaixaDeSelecao();
		UtilComponente.preencherComponente(componente, caixaDeSelecao);

		adicionarCaixaDeSelecaoSeleciondaASessao(caixaDeSelecao);

		return caixaDeSelecao;
	}

	/**
	 * Only selected boxes are recorded. The first one creates the list under
	 * "parametrosCaixaSelecao" and later ones append to it. Nothing removes entries, so building
	 * the same box twice adds two identical pairs.
	 */
	private void adicionarCaixaDeSelecaoSeleciondaASessao(CaixaDeSelecao caixaDeSelecao) {

		if (caixaDeSelecao.isSelecionado()) {

			if (global.getAtributo("parametrosCaixaSelecao") == null) {
				List<BasicNameValuePair> paramsCaixaSelecao = new ArrayList<BasicNameValuePair>();
				paramsCaixaSelecao.add(new BasicNameValuePair(caixaDeSelecao.getNome(), caixaDeSelecao.getValor()));
				global.setAtributo("parametrosCaixaSelecao", paramsCaixaSelecao);
			} else {
				List<BasicNameValuePair> paramsCaixaSelecao = (List<BasicNameValuePair>) global.getAtributo("parametrosCaixaSelecao");
				paramsCaixaSelecao.add(new BasicNameValuePair(caixaDeSelecao.getNome(), caixaDeSelecao.getValor()));
			}
		}
	}
}
