/*
 * Builds an icon-menu screen (MenuComCortina) from JSON. It copies the optional attributes and
 * adds the context options. It builds the icons from the required icones array and attaches an
 * optional cortina component. The Global session supplies the current action, app parameters and
 * context used to filter icons, and it receives the testeira flag. MenuIconicoDAO answers whether
 * each icon's application is installed.
 */
package br.com.bb.android.customs.builder.layout;

import br.com.bb.android.Global;
import br.com.bb.android.customs.builder.BuilderLayout;
import br.com.bb.android.customs.component.Cortina;
import br.com.bb.android.dao.MenuIconicoDAO;
import br.com.bb.android.domain.MenuContexto;
import br.com.bb.android.dto.MenuComCortina;
import br.com.bb.android.factory.BuilderComponentFactory;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.mov.componentes.Icone;
import br.com.bb.mov.componentes.MenuIconico;
import br.com.bb.mov.componentes.OpcaoDeContexto;
import br.com.bb.mov.componentes.OrientacoesDeTela;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuIconicoImpl implements BuilderLayout {

	private BuilderComponentFactory factory;

	private Global global;
	
	/**
	 * Source of the installed-application check applied to icons in buildIcones.
	 */
	private MenuIconicoDAO menuIconicoDAO;
	
	public MenuIconicoImpl() {
		this.factory = BuilderComponentFactory.getInstancia();
		this.global = Global.getSessao();
		this.menuIconicoDAO = MenuIconicoDAO.getInstance();
	}
	
	@Override
	public Tela buildTela(final JSONObject tela) throws JSONException {
		MenuComCortina menuIconico = new MenuComCortina();
		
		// Only the key's presence counts; the session flag is switched on but never off here.
		if (! tela.isNull(AtributoJSON.testeira.toString())) {
			global.setExibirTesteira(true);
		}
		
		if (! tela.isNull(AtributoJSON.executaAposRenderizacao.toString())) {
			menuIconico.setExecutaAposRenderizacao(tela.getString(AtributoJSON.executaAposRenderizacao.toString()));
		}
		
		if (! tela.isNull(AtributoJSON.acheFacil.toString())) {
			menuIconico.setAcheFacil(tela.getString(AtributoJSON.acheFacil.toString()));
		}
		
		if (! tela.isNull(AtributoJSON.parametrosDeSessao.toString())) {
			buildParametrosDeSessao(menuIconico, tela.getJSONArray(AtributoJSON.parametrosDeSessao.toString()));
		}
		
		// Only the first nested array of orientation names is read. Names are upper-cased for
		// OrientacoesDeTela.valueOf, and an unknown name throws IllegalArgumentException.
		if (! tela.isNull(AtributoJSON.orientacoesSuportadas.toString()) && tela.getJSONArray(AtributoJSON.orientacoesSuportadas.toString()).length() > 0) {
			JSONArray theOrientacoesSuportadas = tela.getJSONArray(AtributoJSON.orientacoesSuportadas.toString()).getJSONArray(0);
			
			List<OrientacoesDeTela> orientacoesSuportadas = new ArrayList<OrientacoesDeTela>();
			for (int o = 0; o < theOrientacoesSuportadas.length(); o++) {
				orientacoesSuportadas.add(OrientacoesDeTela.valueOf(theOrientacoesSuportadas.getString(o).toUpperCase()));
			}
			menuIconico.setOrientacoesSuportadas(orientacoesSuportadas);
		}
		
		if (! tela.isNull(ObjetoJSON.opcoesDeContexto.toString())) {
			// The factory receives the whole screen plus the key, and its result must be a
			// MenuContexto.
			MenuContexto menuContexto = (MenuContexto) factory.obterComponente(tela, ObjetoJSON.opcoesDeContexto.toString());
			for (OpcaoDeContexto contexto : menuContexto.toListOpcaoDeContexto()) {
				menuIconico.adicionaOpcaoDeContexto(contexto);
			}
		}
		
		// The icones key is required: getJSONArray throws JSONException when it is absent, which
		// aborts the whole build.
		buildIcones(menuIconico, tela.getJSONArray(ObjetoJSON.icones.toString()));
		
		if (! tela.isNull(ObjetoJSON.cortina.toString())) {
			// Here the factory receives the nested cortina object rather than the screen, with the
			// same key naming the kind of component to build.
			Cortina cortina = (Cortina) factory.obterComponente(tela.getJSONObject(ObjetoJSON.cortina.toString()), ObjetoJSON.cortina.toString());
			menuIconico.setCortina(cortina);
		}

		if (! tela.isNull(AtributoJSON.botaoVoltar.toString())) {
			menuIconico.setBotaoVoltar(tela.getBoolean(AtributoJSON.botaoVoltar.toString()));
		}
		
		return menuIconico;
	}

	/**
	 * Icons are added in array order. Filtering happens only when the session's current action
	 * equals either the urlMenuIconico or the protocoloInstalados app parameter; on any other
	 * action every icon is kept.
	 */
	private void buildIcones(final MenuIconico menuIconico,	final JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject iconeJson = jsonArray.getJSONObject(i);
			
			// The factory is keyed with icone, and its result must be an Icone or the cast fails.
			Icone icone = (Icone) factory.obterComponente(iconeJson, ObjetoJSON.icone.toString());
			// On the installed-apps menus only icons of installed applications are shown
			if (global.getAcaoAtual().equals(global.getParametrosApp().get("urlMenuIconico")) || global.getAcaoAtual().equals(global.getParametrosApp().get("protocoloInstalados"))) {
				// The check uses the icon's name and the current session context. An icon whose
				// application the DAO reports as not installed is dropped without notice.
				if (menuIconicoDAO.aplicativoInstalado(icone.getNome(), global.getContextoAtual())) {
					menuIconico.add(icone);
				}
			} else {
				menuIconico.add(icone);
			}
		}
	}
	
	/**
	 * Same pair format as the other builders: name at index 0 and value at index 1; a malformed
	 * entry throws JSONException.
	 */
	private void buildParametrosDeSessao(final Tela tela, final JSONArray jsonParametros) throws JSONException {
		for (int i = 0; i < jsonParametros.length(); i++) {
			JSONArray parametro = jsonParametros.getJSONArray(i);
			tela.addParametroDeSessao(parametro.getString(0), parametro.getString(1));
		}
	}
}
