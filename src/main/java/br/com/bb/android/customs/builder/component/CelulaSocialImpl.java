/*
 * Builds a CelulaSocial cell model from JSON through a fixed sequence of helpers: photo,
 * description, colour, then either a right-side component or a list of buttons, then main text.
 * Nested parts are built through BuilderComponentFactory. Every attribute except the botoes array
 * is optional.
 */
package br.com.bb.android.customs.builder.component;

import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.Botao;
import br.com.bb.mov.componentes.CelulaAbstrata;
import br.com.bb.mov.componentes.CelulaSocial;
import br.com.bb.mov.componentes.Foto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CelulaSocialImpl {

	private BuilderComponentFactory factory = BuilderComponentFactory.getInstancia();

	public CelulaAbstrata buildComponent(JSONObject componente) throws JSONException {
		CelulaSocial celulaSocial = new CelulaSocial();
		adicionaFoto(componente, celulaSocial);
		adicionaDescricao(componente, celulaSocial);
		adicionaCor(componente, celulaSocial);
		adicionaComponenteDireitaOuBotoes(componente, celulaSocial);
		adicionaTextoPrincipal(componente, celulaSocial);
		return celulaSocial;
	}

	/**
	 * The botoes array must exist, because getJSONArray throws otherwise. Entries that raise
	 * JSONException are logged and skipped. If componenteDaLateralDireita is present it takes
	 * precedence, and the assembled button list is not set on the cell.
	 */
	private void adicionaComponenteDireitaOuBotoes(JSONObject componente, CelulaSocial celulaSocial) throws JSONException {
		JSONArray jsonComponentes = componente.getJSONArray(AtributoJSON.botoes.toString());
		List<Botao> listaBotao = new ArrayList<Botao>();

		for (int i = 0; i < jsonComponentes.length(); i++) {

			try {
				JSONObject componenteJson = jsonComponentes.getJSONObject(i);
				// Each entry's builder comes from the factory and its result is cast to Botao.
				Botao componenteRetornado = (Botao) factory.obterComponente(componenteJson);
				listaBotao.add(componenteRetornado);
			} catch (JSONException e) {
				Logger.getInstancia().log(e);
			}
		}

		if (!componente.isNull(AtributoJSON.componenteDaLateralDireita.toString())) {
			celulaSocial.setComponenteDaLateralDireita(factory.obterComponente(componente.getJSONObject(AtributoJSON.componenteDaLateralDireita.toString())));
		} else {
			celulaSocial.setBotoes(listaBotao);
		}
	}

	/**
	 * The colour is copied as the raw string from JSON, with no parsing here.
	 */
	private void adicionaCor(JSONObject componente, CelulaSocial celulaSocial) throws JSONException {
		if (!componente.isNull(AtributoJSON.cor.toString())) {
			celulaSocial.setCor(componente.getString(AtributoJSON.cor.toString()));
		}
	}

	private void adicionaDescricao(JSONObject componente, CelulaSocial celulaSocial) throws JSONException {
		if (!componente.isNull(AtributoJSON.descricao.toString())) {
			celulaSocial.setDescricao(componente.getString(AtributoJSON.descricao.toString()));
		}
	}

	private void adicionaTextoPrincipal(JSONObject componente, CelulaSocial celulaSocial) throws JSONException {
		if (!componente.isNull(AtributoJSON.textoPrincipal.toString())) {
			celulaSocial.setTextoPrincipal(componente.getString(AtributoJSON.textoPrincipal.toString()));
		}
	}

	/**
	 * The nested photo object goes through the factory and its result is cast to Foto.
	 */
	private void adicionaFoto(JSONObject componente, CelulaSocial celulaSocial) throws JSONException {
		if (!componente.isNull(ObjetoJSON.foto.toString())) {
			celulaSocial.setFoto((Foto) factory.obterComponente(componente.getJSONObject(ObjetoJSON.foto.toString())));
		}
	}

}
