/*
 * Builds a Tabela screen model from a screen JSON object and also updates the shared Global
 * session. buildTela copies the optional screen-level attributes, then buildSessoes, buildCelulas
 * and buildComponentes walk the nested sessoes → celulas → componentes arrays in JSON order. Each
 * level is attached to its parent as soon as it is complete. Some attributes are written into
 * Global as well as into the returned Tabela: the testeira flag, the footer flag and the session
 * parameters. Building a screen therefore changes state that later screens read.
 */
package br.com.bb.android.customs.builder.layout;

import br.com.bb.android.Global;
import br.com.bb.android.customs.builder.BuilderLayout;
import br.com.bb.android.customs.builder.component.CelulaSocialImpl;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.domain.MenuContexto;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ExibirRodape;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.CelulaAbstrata;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Divisao;
import br.com.bb.mov.componentes.ExibirMenuDeRodape;
import br.com.bb.mov.componentes.OpcaoDeContexto;
import br.com.bb.mov.componentes.OrientacoesDeTela;
import br.com.bb.mov.componentes.Sessao;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabelaImpl implements BuilderLayout {

	/**
	 * Singleton factory used for the context menu of the screen and for every component inside a
	 * plain cell.
	 */
	private BuilderComponentFactory componentFactory = BuilderComponentFactory.getInstancia();
	/**
	 * Shared session state; buildTela writes the testeira flag, the footer flag and session
	 * parameters into it.
	 */
	private Global global = Global.getSessao();

	/*
	 * (non-Javadoc)
	 * @see br.com.bb.android.customs.builder.BuilderLayout#buildTela(org.json.JSONObject)
	 */
	public Tela buildTela(JSONObject tela) throws JSONException {
		Tabela tabela = new Tabela();

		// Only the presence of testeira is checked and its value is never read. This builder only
		// ever sets the flag to true and never resets it.
		if (!tela.isNull(AtributoJSON.testeira.toString())) {
			global.setExibirTesteira(true);
		}

		if (!tela.isNull(AtributoJSON.executaAposRenderizacao.toString())) {
			tabela.setExecutaAposRenderizacao(tela.getString(AtributoJSON.executaAposRenderizacao.toString()));
		}

		if (!tela.isNull(AtributoJSON.parametrosDeSessao.toString())) {
			buildParametrosDeSessao(tabela, tela.getJSONArray(AtributoJSON.parametrosDeSessao.toString()));
		}
		
		if (!tela.isNull(AtributoJSON.acheFacil.toString())) {
			tabela.setAcheFacil(tela.getString(AtributoJSON.acheFacil.toString()));
		}

		if (!tela.isNull(AtributoJSON.exibirMenuDeRodape.toString())) {
			// The footer flag is matched case-insensitively against ExibirRodape Nao/Sim. For
			// example "NAO" gives Nao, while any other text keeps the current Global value. The
			// result goes to both Global and the tabela, so later screens inherit it.
			String flag = tela.getString(AtributoJSON.exibirMenuDeRodape.toString());
			ExibirMenuDeRodape flagExibirMenuRodape;
			
			if (flag.equalsIgnoreCase(ExibirRodape.Nao.toString())) {
				flagExibirMenuRodape = ExibirMenuDeRodape.Nao;
			} else if (flag.equalsIgnoreCase(ExibirRodape.Sim.toString())) {
				flagExibirMenuRodape = ExibirMenuDeRodape.Sim;
			} else {
				flagExibirMenuRodape = global.isExibirRodape();
			}
			
			global.setExibirRodape(flagExibirMenuRodape);
			tabela.setExibirMenuDeRodape(flagExibirMenuRodape);
		}
		
		// setTitulo always assigns a title, using "" when the key is absent, so the title is never
		// left unset by this builder.
		setTitulo(tabela, tela);
		
		setAtalho(tabela, tela);
		
		setOffline(tabela, tela);
		
		setNome(tabela, tela);

		if (!tela.isNull(AtributoJSON.forcarOrientacao.toString())) {
			// The text is upper-cased before Enum.valueOf, so a value matching no
			// OrientacoesDeTela constant throws IllegalArgumentException rather than
			// JSONException.
			tabela.setForcarOrientacao(OrientacoesDeTela.valueOf(tela.getString(AtributoJSON.forcarOrientacao.toString()).toUpperCase()));
		}
		
		if (!tela.isNull(AtributoJSON.orientacoesSuportadas.toString()) && tela.getJSONArray(AtributoJSON.orientacoesSuportadas.toString()).length() > 0) {
			// Only the first element of orientacoesSuportadas is read, and it must itself be an
			// array. For example, [["a","b"]] yields two upper-cased lookups, and any further
			// inner arrays are ignored.
			JSONArray theOrientacoesSuportadas = tela.getJSONArray(AtributoJSON.orientacoesSuportadas.toString()).getJSONArray(0);
			List<OrientacoesDeTela> orientacoesSuportadas = new ArrayList<OrientacoesDeTela>();
			for (int o = 0; o < theOrientacoesSuportadas.length(); o++) {
				orientacoesSuportadas.add(OrientacoesDeTela.valueOf(theOrientacoesSuportadas.getString(o).toUpperCase()));
			}
			tabela.setOrientacoesSuportadas(orientacoesSuportadas);
		}
		
		if(!tela.isNull(AtributoJSON.acaoRetorno.toString()))
		{
			tabela.setAcaoRetorno(tela.getString(AtributoJSON.acaoRetorno.toString()));
		}
		
		if(!tela.isNull(AtributoJSON.acaoAoArrastar.toString()))
		{
			tabela.setAcaoAoArrastar(tela.getString(AtributoJSON.acaoAoArrastar.toString()));
		}
		
		if (!tela.isNull(ObjetoJSON.opcoesDeContexto.toString())) {
			// The factory receives the whole screen object plus the opcoesDeContexto key. Its
			// result is cast to MenuContexto, and the options are appended in the order it lists
			// them.
			MenuContexto menuContexto = (MenuContexto) componentFactory.obterComponente(tela,ObjetoJSON.opcoesDeContexto.toString());
			for (OpcaoDeContexto contexto : menuContexto.toListOpcaoDeContexto()) {
				tabela.adicionaOpcaoDeContexto(contexto);
			}
		}

		// sessoes is read without an isNull check, so it is required. A missing key or a non-array
		// value makes getJSONArray throw JSONException and aborts the whole build.
		buildSessoes(tabela, tela.getJSONArray(ObjetoJSON.sessoes.toString()));

		if (!tela.isNull(AtributoJSON.botaoVoltar.toString())) {
			// getBoolean accepts a JSON boolean or the strings "true"/"false"; any other value
			// throws JSONException.
			tabela.setBotaoVoltar(tela.getBoolean(AtributoJSON.botaoVoltar.toString()));
		}
		
		return tabela;
	}

	/**
	 * @param tabela
	 * @param tela
	 * @throws JSONException
	 */
	private void setTitulo(Tabela tabela, JSONObject tela) throws JSONException {
		if (!tela.isNull(AtributoJSON.titulo.toString())) {
			tabela.setTitulo(tela.getString(AtributoJSON.titulo.toString()));
		} else {
			tabela.setTitulo("");
		}
	}
	
	private void setAtalho(Tabela tabela, JSONObject tela)
			throws JSONException {
		if (!tela.isNull(AtributoJSON.atalho.toString())){
			// Boolean.valueOf gives true only for "true" in any letter case; every other string
			// gives false.
			tabela.setAtalho(Boolean.valueOf(tela.getString(AtributoJSON.atalho.toString())));
		}
		
	}
	
	private void setOffline(Tabela tabela, JSONObject tela)
			throws JSONException {
		if (!tela.isNull(AtributoJSON.offline.toString())){
			tabela.setOffline(Boolean.valueOf(tela.getString(AtributoJSON.offline.toString())));
		}
		
	}
	
	private void setNome(Tabela tabela, JSONObject tela)
			throws JSONException {
		if (!tela.isNull(AtributoJSON.nome.toString())){
			tabela.setNome(tela.getString(AtributoJSON.nome.toString()));
		}
		
	}

	/**
	 * @param tela
	 * @param jsonParametros
	 * @throws JSONException
	 */
	private void buildParametrosDeSessao(final Tela tela, final JSONArray jsonParametros) throws JSONException {
		// Each parameter is a two-element array [name, value]; for example ["a","1"] calls
		// addParametroDeSessao("a","1").
		for (int i = 0; i < jsonParametros.length(); i++) {
			JSONArray parametro = jsonParametros.getJSONArray(i);
			tela.addParametroDeSessao(parametro.getString(0), parametro.getString(1));
			// After each addition the screen's whole parameter map is copied into the global map.
			// Equal keys overwrite earlier global values, so the screen's values win.
			Global.getParametrosDeSessao().putAll(tela.getParametrosDeSessao());
		}
	}

	/**
	 * @param tela
	 * @param jsonCelulas
	 * @throws JSONException
	 */
	private void buildSessoes(final Tabela tela, final JSONArray jsonCelulas) throws JSONException {

		// Sections are added to the tabela in JSON order. Each section is fully built, cells
		// included, before it is added.
		for (int i = 0; i < jsonCelulas.length(); i++) {

			Sessao sessao = new Sessao();

			JSONObject jsonSessao = jsonCelulas.getJSONObject(i);

			if (!jsonSessao.isNull(AtributoJSON.cabecalho.toString())) {
				sessao.setCabecalho(jsonSessao.getString(AtributoJSON.cabecalho.toString()));
			}

			if (!jsonSessao.isNull(AtributoJSON.rodape.toString())) {
				sessao.setRodape(jsonSessao.getString(AtributoJSON.rodape.toString()));
			}

			// celulas is required in every section; getJSONArray throws JSONException when it is
			// absent.
			buildCelulas(sessao, jsonSessao.getJSONArray(ObjetoJSON.celulas.toString()));

			tela.add(sessao);
		}

	}

	/**
	 * @param sessao
	 * @param jsonCelulas
	 * @throws JSONException
	 */
	private void buildCelulas(final Sessao sessao, final JSONArray jsonCelulas) throws JSONException {

		// Declared outside the loop and reset for every entry. An entry with a missing or
		// unrecognised tipo yields no cell and is skipped.
		CelulaAbstrata celula = null;

		for (int i = 0; i < jsonCelulas.length(); i++) {

			JSONObject celulaJson = jsonCelulas.getJSONObject(i);
			celula = null;

			if (!celulaJson.isNull(AtributoJSON.TIPO.toString())) {
				// A divisao entry becomes a Celula holding a single Divisao; none of its
				// components are read.
				if (celulaJson.getString(AtributoJSON.TIPO.toString()).equals(ObjetoJSON.divisao.toString())) {
					celula = new Celula();
					Divisao divisao = new Divisao();
					((Celula) celula).add(divisao);
				} else if (celulaJson.getString(AtributoJSON.TIPO.toString()).equals(ObjetoJSON.celula.toString())) {
					celula = new Celula();
					// A plain celula requires a componentes array, which buildComponentes turns
					// into the cell's children.
					buildComponentes(celulaJson.getJSONArray(ObjetoJSON.componentes.toString()), (Celula) celula);
				} else if (celulaJson.getString(AtributoJSON.TIPO.toString()).equals(ObjetoJSON.celulaSocial.toString())) {
					// celulaSocial cells are built by CelulaSocialImpl from the whole entry
					// object.
					celula = new CelulaSocialImpl().buildComponent(celulaJson);
				}
			}
			if (celula == null) {
				continue;
			}
			if (!celulaJson.isNull(AtributoJSON.acao.toString())) {
				// The cell-level acao is applied after buildComponentes has run, so it is set
				// after any acao copied from the cell's components.
				UtilComponente.setPropriedade(celula, AtributoJSON.acao.toString(), celulaJson);
			}
			
			if (!celulaJson.isNull(AtributoJSON.protocolo.toString())) {
				// The protocolo value is a string containing JSON text. It is parsed only to read
				// its TIPO, and the factory then receives both that type and the raw string.
				String json = celulaJson.getString(AtributoJSON.protocolo.toString());
				JSONObject object = new JSONObject(json);
				Protocolo protocolo = ProtocoloFactory.getInstance().obterProtocolo(object.getString(AtributoJSON.TIPO.toString()), json);
				((Celula) celula).setProtocolo(protocolo);
			}
			
			if(!celulaJson.isNull(AtributoJSON.esconderFundo.toString())){
				((Celula) celula).setEsconderFundo(Boolean.valueOf(celulaJson.getString(AtributoJSON.esconderFundo.toString())));
			}

			// Only entries that produced a cell reach this point, so skipped entries leave no gap
			// in the section.
			sessao.add(celula);
		}

	}

	/**
	 * @param jsonArray
	 * @param celula
	 * @throws JSONException
	 */
	private void buildComponentes(final JSONArray jsonArray, final Celula celula) throws JSONException {

		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject componenteJson = jsonArray.getJSONObject(i);
			// Each entry is turned into a component by the shared factory, in JSON order.
			Componente subComponente = componentFactory.obterComponente(componenteJson);

			if (!componenteJson.isNull(AtributoJSON.acao.toString())) {
				// Every component that has an acao overwrites the cell's acao, so the last one
				// wins. For example, acao "x" on component 0 and "y" on component 2 leaves the
				// cell with "y".
				celula.setAcao(componenteJson.getString(AtributoJSON.acao.toString()));
			}

			celula.add(subComponente);
		}
	}

}
